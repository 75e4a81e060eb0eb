package com.solbevio.code.model;

/**
 * The title and colour (resources) of a data type page of the home screen.
 */
public class TypeProperty {
    private int nameId;
    private int colorId;

    public TypeProperty(int nameId, int colorId) {
        this.nameId = nameId;
        this.colorId = colorId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
