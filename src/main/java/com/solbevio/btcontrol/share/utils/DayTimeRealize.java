/*
 * Supplies fixed resource ids for one ShareTimeImp theme, plus a literal bottom color.
 */
package com.solbevio.btcontrol.share.utils;

import com.solbevio.btcontrol.app.R;

public class DayTimeRealize implements ShareTimeImp {
	@Override
	public int getSharePhotoColor() {
		return R.color.share_daytime_color;
	}

	@Override
	public int getReportTopBg() {
		return R.mipmap.report_top_day;
	}

	@Override
	public int getReportHellorText() {
		return R.string.dayHello;
	}

	@Override
	public int getReportBottomColor() {
		// Literal int, unlike the other getters, which return R resource ids.
		return 0xff48af66;
	}

}
