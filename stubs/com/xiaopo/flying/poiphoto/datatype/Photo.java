package com.xiaopo.flying.poiphoto.datatype;

/**
 * Stands in for the poiphoto photo picker's photo: an image file and its size. Two photos of the
 * same file are equal.
 */
public class Photo {

    private final String path;
    private final int width;
    private final int height;

    public Photo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && (path == null ? ((Photo) o).path == null : path.equals(((Photo) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
