/*
 * Load result callback: data on success, or message and code on failure.
 */
package com.solbevio.btcontrol.homePage.home;

public interface LoadDataCallback {
    void onSuccess(Object data);
    void onFailure(String err,int code);
}
