/*
 * Sends scale-related server requests (service IP, bind, unbind, share code, bound-device lookup,
 * lock and unlock) through static methods that each take a Builder of request fields and pass the
 * HttpsHelper result on to the Builder's optional callback. Each method reads only the Builder
 * fields it needs, so a caller fills those and, to receive results, sets a callback with
 * addCallBack before calling. getBindDeviceMessage also stores the returned scale in Account and
 * announces it through WifiBroadCastManage, and bindWifiWeight refreshes the product info held by
 * ScaleParser after a successful bind.
 */
package com.solbevio.btcontrol.wifi.utils;

import android.app.Activity;
import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.MyApplication;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.code.model.wifi.WifiScaleEntity;

public class ServiceIpOperator {

    /**
     * Reaches HttpsHelper through builder.activity, not builder.context, so the activity field
     * must be set; the result is passed on unchanged and is dropped when no callback is set.
     */
    public static void getServiceIP(final Builder builder){
        HttpsHelper.getInstance(builder.activity).getServiceIp(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
               if(builder.callback != null){
                   builder.callback.onSuccess(data);
               }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }

    /**
     * Reads activity, mac, product_id and sharecode; product_id is an int field, so a Builder that
     * never set it sends 0.
     */
    public static void bindWifiWeight(final Builder builder){
        HttpsHelper.getInstance(builder.activity).bindWifiWeight(builder.mac, builder.product_id, builder.sharecode,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                // The bound scale's product names the company whose pushes the app shows.
                HttpsHelper.getInstance(builder.activity).getProductInfo(builder.product_id, null, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object product) {
                        ScaleParser.getInstance(MyApplication.getContexts()).setProductInfo(JsonMapper.fromJson(product, JsonProductInfo.class));
                    }

                    @Override
                    public void onFailure(String data, int errorCode) {
                    }
                });
                // The caller's success fires as soon as the product request is issued, without
                // waiting for it, and a failed product lookup is ignored, so callers cannot rely
                // on ScaleParser already holding the new product info.
                if(builder.callback != null){
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }


    /**
     * Only builder.activity and builder.mac are read.
     */
    public static void disBindWifiWeight(final Builder builder){
        HttpsHelper.getInstance(builder.activity).disBindWifiWeight(builder.mac,new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if(builder.callback != null){
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }

    /**
     * expiredAt is sent exactly as set; a Builder that never set it sends 0.
     */
    public static void getSharecode(final Builder builder){
        HttpsHelper.getInstance(builder.activity).getSharecode(builder.mac, builder.expiredAt, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if(builder.callback != null){
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }

    /**
     * Reads builder.context; with no network it broadcasts that no scale is present and returns
     * without ever calling the callback, so a caller waiting on the callback hears nothing in that
     * case.
     */
    public static void getBindDeviceMessage(final Builder builder){
        if(!NetWorkUtil.isNetworkConnected(builder.context)){
            WifiBroadCastManage.sendScaleInfoBroadCast(builder.context,false);
        }else {
            HttpsHelper.getInstance(builder.context).getBindDeviceMessage(new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object data) {
                    WifiScaleEntity wifiScaleEntity = JsonMapper.fromJson(data, WifiScaleEntity.class);
                    // The parsed entity is stored even when it is null, which clears any earlier
                    // scale; the broadcast that follows reports whether one was found.
                    Account.getInstance(builder.context).setWifiScaleInfo(wifiScaleEntity);
                    if (wifiScaleEntity!=null){
                        WifiBroadCastManage.sendScaleInfoBroadCast(builder.context, true);
                    }else{
                        WifiBroadCastManage.sendScaleInfoBroadCast(builder.context, false);
                    }
                    if (builder.callback != null) {
                        builder.callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String data, int errorCode) {
                    // Only error 506 clears the stored scale and broadcasts false; any other
                    // failure keeps the previous scale and sends no broadcast.
                    if (errorCode==506){
                        Account.getInstance(builder.context).setWifiScaleInfo(null);
                        WifiBroadCastManage.sendScaleInfoBroadCast(builder.context, false);
                    }
                    if (builder.callback != null) {
                        builder.callback.onFailure(data, errorCode);
                    }
                }
            });
        }
    }

    /**
     * Reads context, mac and timeout; an unset timeout is sent as 0.
     */
    public static void lockDevice(final Builder builder){
        HttpsHelper.getInstance(builder.context).lockDevice(builder.mac, builder.timeout, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if(builder.callback != null){
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    // A 503 failure is reported with the localized wifi_device_lock_tip text in
                    // place of the server message, while the code is kept so callers can still
                    // tell this case apart.
                    if(errorCode == 503){
                        builder.callback.onFailure(builder.context.getString(R.string.wifi_device_lock_tip), errorCode);
                    }else {
                        builder.callback.onFailure(data, errorCode);
                    }
                }
            }
        });
    }

    /**
     * Only builder.context and builder.mac are read.
     */
    public static void unLockDevice(final Builder builder){
        HttpsHelper.getInstance(builder.context).unLockDevice(builder.mac, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                if(builder.callback != null){
                    builder.callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, int errorCode) {
                if(builder.callback != null){
                    builder.callback.onFailure(data, errorCode);
                }
            }
        });
    }

    /**
     * A mutable holder with public fields and no checks; it builds nothing itself. The pending
     * callbacks read this same instance when the response arrives, so changing its context or
     * callback after a call changes where that call reports.
     */
    public static class Builder{
        public Context context;
        public Activity activity;
        public HttpsEngine.HttpsCallback callback;
        public String mac;
        public int product_id;
        public String sharecode;
        public long expiredAt;
        public int timeout;

        /**
         * Replaces any earlier callback; passing null makes later results go unreported.
         */
        public void addCallBack(HttpsEngine.HttpsCallback callback){
            this.callback = callback;
        }
    }
}
