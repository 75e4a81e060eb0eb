package org.lasque.tusdk.core.utils.sqllite;

/**
 * Stands in for the TuSDK photo SDK's record of a picture in the album.
 */
public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
