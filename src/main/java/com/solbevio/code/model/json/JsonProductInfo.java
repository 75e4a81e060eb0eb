package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The product information of a scale; company_id names the maker whose pushes the app shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonProductInfo {
    private int company_id;

    public JsonProductInfo() {
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }
}
