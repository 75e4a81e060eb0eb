/*
 * Plain holder pairing a scale's mac string with a numeric product_id, read and written only
 * through its getters and setters.
 */
package com.solbevio.code.model.wifi;

public class WifiScaleEntity {

    private String mac;
    private long product_id;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }
}
