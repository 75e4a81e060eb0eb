/*
 * Holds an account record that Jackson builds from a server reply, first with the no-argument
 * constructor and then through the setters. It also carries request fields that the caller fills
 * in before sending. Because of ignoreUnknown, keys in the reply that have no field here are
 * dropped, so a server that adds fields does not break parsing. Any key left out of the reply
 * stays at its Java default: null for text and 0 for the int fields.
 */
package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in account as the server returns it at login, and the fields a login, register or
 * binding request sends (password and verify_code are the user's input, type the third platform).
 * weight_unit and length_unit are unit codes 1400-1403.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountEntity {
    /**
     * The account number. It stays 0 when a reply does not include it, such as an object built for
     * an outgoing request.
     */
    private int id;
    private String phone;
    private String email;
    private String qq;
    private String sina_blog;
    private String weixin;
    /**
     * This is set from what the user typed, not from anything the server sent. It is held as given
     * and nothing here changes it.
     */
    private String password;
    private String access_token;
    private String wdata;
    private String verify_code;
    private String type;
    /**
     * Left at 0 when the reply omits it, and 0 is none of the unit codes 1400 to 1403. Readers
     * must handle that case themselves.
     */
    private int weight_unit;
    private int length_unit;
    /**
     * Plain text passed through unchanged. This class never reads or splits it.
     */
    private String mtypes;
    private String signature;

    /**
     * Jackson needs this empty constructor to create the object before it calls the setters.
     */
    public AccountEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina_blog() {
        return sina_blog;
    }

    public void setSina_blog(String sina_blog) {
        this.sina_blog = sina_blog;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getWdata() {
        return wdata;
    }

    public void setWdata(String wdata) {
        this.wdata = wdata;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getLength_unit() {
        return length_unit;
    }

    public void setLength_unit(int length_unit) {
        this.length_unit = length_unit;
    }

    public String getMtypes() {
        return mtypes;
    }

    public void setMtypes(String mtypes) {
        this.mtypes = mtypes;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * No length or character check happens here. Any text is stored exactly as given.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
