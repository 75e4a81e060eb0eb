/*
 * Contract for four int values that theme shared photos and reports.
 */
package com.solbevio.btcontrol.share.utils;

public interface ShareTimeImp {

    public int getSharePhotoColor();

    public int getReportTopBg();

    public int getReportHellorText();

    public int getReportBottomColor();

}
