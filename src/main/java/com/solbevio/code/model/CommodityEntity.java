/*
 * Holds one shop product that Jackson fills from JSON, skipping unknown keys. It is only a data
 * holder with no logic, and any field the reply omits stays null or 0.
 */
package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A product offered in the shop list, with its prices in yuan and where to buy it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommodityEntity {
    private String title;
    private String img;
    /**
     * Stored as a float exactly as sent. Nothing rounds it to cents here.
     */
    private float price;
    /**
     * Nothing here checks this against price, so it may be equal to price or 0 if the reply leaves
     * it out.
     */
    private float discounted_price;
    /**
     * This is null when the reply has no coupon, so callers should check it before opening it.
     */
    private String coupon_url;
    private String link;

    public CommodityEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(float discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
