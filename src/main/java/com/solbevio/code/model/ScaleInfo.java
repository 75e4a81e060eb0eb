package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The Bluetooth scale bound to this device, known by its MAC address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScaleInfo {
    private String mac;

    public ScaleInfo() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
