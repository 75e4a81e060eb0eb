package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The envelope of every server answer: code (200 or 0 for success), msg, and the data. size
 * comes with an uploaded picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonCommonInfo {
    private int code;
    private String msg;
    private Object data;
    private Object size;

    public JsonCommonInfo() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }
}
