package com.solbevio.btcontrol.bluettooth.report.nnew;

/**
 * Lets a report page ask its host to refresh the top bar.
 */
public interface UpdateViewListner {
    void updateTopView(boolean isShowAnim);
}
