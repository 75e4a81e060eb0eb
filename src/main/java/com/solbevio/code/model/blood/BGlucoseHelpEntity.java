package com.solbevio.code.model.blood;

/**
 * One entry of the blood glucose guide: a heading and its text.
 */
public class BGlucoseHelpEntity {
    private String title;
    private String content;

    public BGlucoseHelpEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
