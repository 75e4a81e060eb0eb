package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The answer to the update check: the newest version of the app, where to download it and
 * what changed. It is handed to the upgrade screen in an intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonAppUpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    private String url;
    private String description;

    public JsonAppUpdateInfo() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
