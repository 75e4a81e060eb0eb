package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a role icon upload: where the new icon is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonRoleInfo {
    private String icon_image_path;

    public JsonRoleInfo() {
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }
}
