package org.lasque.tusdk.impl.components.camera;

import java.util.List;

/**
 * Stands in for the TuSDK photo SDK's camera options; the stand-in camera has no filters.
 */
public class TuCameraOption {

    public void setFilterGroup(List<String> filterGroup) {
    }

    public void setEnableOnlineFilter(boolean enable) {
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
