/*
 * Supplies fixed resource ids for one ShareTimeImp theme, plus a literal bottom color.
 */
package com.solbevio.btcontrol.share.utils;

import com.solbevio.btcontrol.app.R;

public class AtDuskRealize implements ShareTimeImp {
	@Override
	public int getSharePhotoColor() {
		return R.color.share_at_dusk_color;
	}

	@Override
	public int getReportTopBg() {
		return R.mipmap.report_top_nightfall;
	}

	@Override
	public int getReportHellorText() {
		return R.string.nightfallHello;
	}

	@Override
	public int getReportBottomColor() {
		// Literal int, unlike the other getters, which return R resource ids.
		return 0xff733c3c;
	}
}
