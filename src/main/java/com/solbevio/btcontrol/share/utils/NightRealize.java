/*
 * Supplies fixed resource ids for one ShareTimeImp theme, plus a literal bottom color.
 */
package com.solbevio.btcontrol.share.utils;

import com.solbevio.btcontrol.app.R;

public class NightRealize implements ShareTimeImp {
	@Override
	public int getSharePhotoColor() {
		return R.color.share_night_color;
	}

	@Override
	public int getReportTopBg() {
		return R.mipmap.report_top_night;
	}

	@Override
	public int getReportHellorText() {
		return R.string.nightHello;
	}

	@Override
	public int getReportBottomColor() {
		// Literal int, unlike the other getters, which return R resource ids.
		return 0xff0d222e;
	}
}
