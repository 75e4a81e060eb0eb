package org.lasque.tusdk.impl.components.album;

/**
 * Stands in for the TuSDK photo SDK's album list options; the stand-in album has no list to skip.
 */
public class TuAlbumListOption {

    public void setDisableAutoSkipToPhotoList(boolean disable) {
    }
}
