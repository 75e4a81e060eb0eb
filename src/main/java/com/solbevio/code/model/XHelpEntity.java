package com.solbevio.code.model;

/**
 * One label under a trend chart: the column it stands under and its text.
 */
public class XHelpEntity {
    private int position;
    private String text;

    public XHelpEntity(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
