package com.solbevio.community.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One record of the account's points history; id is the paging cursor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JifenEntity {
    private int id;

    public JifenEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
