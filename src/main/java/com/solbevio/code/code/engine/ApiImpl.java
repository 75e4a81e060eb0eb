/*
 * Builds parameter maps and URL paths for the server's HTTP API and sends each one on an AsyncTask
 * through the shared HttpsEngine, reporting the outcome to an HttpsCallback. Most public methods
 * fill a Map and hand it to one of three dispatchers. syncGet joins the map into a query string
 * with joinParams and is also used for PUT and DELETE calls that send no body. syncPost sends the
 * map as a request body, and syncForm uploads image files. Each dispatcher first calls an iniHead
 * variant on httpsEngine with the context, then runs an inner task whose onPostExecute passes the
 * JsonCommonInfo to onResult. onResult maps status codes to onSuccess or onFailure, using
 * resolveCode for localized messages; getCommodityInfo and upClockIcon handle their results in
 * their own anonymous tasks.
 */
package com.solbevio.code.code.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solbevio.code.MyApplication;
import com.solbevio.code.R;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine.HttpsCallback;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiImpl {
    /**
     * Empty hook that resolveCode calls when the server returns code 2, just before it returns an
     * empty message; subclasses can override it to react to that code.
     */
    protected void onTokenOver() {

    }

    /**
     * Several path constants share one path and differ only by the HTTP method they are paired
     * with: v3/binding/device, v3/wifi/bind and v3/wifi/lock each serve more than one operation.
     */
    public static final String BOND_DEVICE = "v3/binding/device";// 绑定设备
    public static final String DIS_BOND_DEVICE = "v3/binding/device";// 解绑定设备
    public static final String GET_SERVICE_IP = "v3/wifi/server";// 获取服务器地址
    public static final String BING_WIFI_WEIGHT = "v3/wifi/bind";// 绑定wifi体重秤
    public static final String DISBING_WIFI_WEIGHT = "v3/wifi/bind";// 解绑定wifi体重秤
    public static final String GET_SHARECODE = "v3/wifi/sharecode";// 获取分享码
    public static final String GET_BING_DEVICE_MESSAGE = "v3/wifi/bind";// 获取绑定设备的信息
    public static final String LOCK_DEVICE = "v3/wifi/lock";// 锁定设备
    public static final String UN_LOCK_DEVICE = "v3/wifi/lock";// 解锁设备
    /**
     * Passed as the method string to HttpsEngine; syncGet also takes PUT and DELETE for calls that
     * carry their parameters in the URL instead of a body.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String ACTION_LOGIN = "v3/account/login";
    public static final String ACTION_PUBLIC_CCOUNT = "v3/public/account";
    public static final String ACTION_VERICODE = "v3/vericode";
    public static final String ACTION_REGIST = "v3/account/regist";
    public static final String ACTION_PWD_RESET = "v3/pwdreset";
    public static final String ACTION_PWD_UPDATE = "v3/account/pwd/update";
    public static final String ACTION_ROLE = "v3/role/";
    public static final String ACTION_ROLES = "v3/roles";
    public static final String ACTION_ROLEDATA = "v3/mdata";
    public static final String ACTION_PRODUCT = "v3/product/";
    public static final String ACTION_UNIT = "v3/config/unit";
    public static final String ACTION_MTYPES = "v3/config/mtypes";
    public static final String ROLE_HEAD_PATH = "v3/role/";
    public static final String ACTION_LATEESTAPP = "v3/latestapp/";
    public static final String ACTION_FEEDBACK = "v3/feedback";
    public static final String ACTION_DBCATEGORIES = "v3/public/bdcategories";
    public static final String HOT_BANNER_PATH = "v3/banner";
    public static final String HOT_ACTIVE_PATH = "v3/activity";
    public static final String HOT_STICKER_PATH = "v3/pop/mblog";
    public static final String ACTION_BROADCAST_LIST = "v3/broadcastlist/";
    public static final String ACTION_ACOMMENT = "v3/acomment/";
    public static final String ACTION_ALIKE = "v3/alike/";
    public static final String ACTION_ALICK_TOGGLE = "v3/alike/toggle/";
    public static final String ACTION_RESOURCE = "v3/resource";
    public static final String ACTION_AFAV = "v3/afav";
    public static final String ACTION_FOOD = "v3/food";
    public static final String ACTION_NLIKES = "v3/nlikes/";
    public static final String ACTION_NCOMMENTS = "v3/ncomments/";
    public static final String ACTION_RECOMMEND_USERS = "v3/recommend/users";
    public static final String ACTION_FOLLOWING = "v3/following";
    public static final String ACTION_MBLOG = "v3/mblog";
    public static final String ACTION_MBLOG_FOLLOWING = "v3/mblog/following";
    public static final String ACTION_MBLOG_MOMENTS = "v3/mblog/moments";
    public static final String ACTION_LIKE_TOGGLE = "v3/mblog/like/toggle/";
    public static final String ACTION_MBLOG_LIKE = "v3/received/likes";
    public static final String ACTION_RECEIVED_REPLIES = "v3/received/replies";
    public static final String ACTION_FOLOWERS = "v3/followers";
    public static final String ACTION_FOLLOW = "v3/follow/";
    public static final String SEARCH_FOOT_PATH = "v3/search/food";
    public static final String REPORT_PATH = "v3/mblog/report";
    public static final String ACTION_JIFEN_PATCH = "v3/jifen";
    public static final String ACTION_JIFEN_LIST = "v3/jifen/list";
    public static final String WIFI_SCALE_INFO_PATH = "v3/wifi/bind";
    public static final String ACTION_THIRD = "v3/third/";
    public static final String ACTION_CONFIG_REMINDER = "v3/config/reminder";
    public static final String ACTION_CONFIG_SIGNATURE = "v3/config/signature";

    public static final String ACTION_ROLE_DATA_STATS = "v3/mdata/stats";

    /**
     * Code given to the locally built JsonCommonInfo when no response object arrives; resolveCode
     * has no case for it, so it falls to the default err404 message.
     */
    public static final int ERROR = 404;
    /**
     * Used for getString lookups in resolveCode and the null-response paths, and passed to the
     * iniHead calls before every request.
     */
    private Context context;
    private HttpsEngine httpsEngine;

    /**
     * The context field is filled from MyApplication.getContexts(), and the engine comes from
     * HttpsEngine.getInstance(); all requests from this object go through that engine.
     */
    public ApiImpl(Context context) {
        this.context = MyApplication.getContexts();
        httpsEngine = HttpsEngine.getInstance();
    }

    /**
     * Sends exactly one identifier, picked in this order: phone, then email (both under the key
     * uid), then qq, sina_blog or weixin under their own keys. Only null is tested here, so an
     * empty phone string still wins over a set email.
     */
    public void login(AccountEntity accountEntity, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (accountEntity.getPhone() != null) {
            map.put("uid", accountEntity.getPhone());
        } else {
            if (accountEntity.getEmail() != null) {
                map.put("uid", accountEntity.getEmail());
            } else {
                if (accountEntity.getQq() != null) {
                    map.put("qq", accountEntity.getQq());
                } else {
                    if (accountEntity.getSina_blog() != null)
                        map.put("sina_blog", accountEntity.getSina_blog());
                    else {
                        if (accountEntity.getWeixin() != null)
                            map.put("weixin", accountEntity.getWeixin());

                    }
                }
            }
        }

        // The password is sent through PrefsUtil.md5, not as typed, and only when present;
        // access_token and wdata are put even when null.
        if (accountEntity.getPassword() != null)
            map.put("password", PrefsUtil.md5(accountEntity.getPassword()));
        map.put("access_token", accountEntity.getAccess_token());

        // Fixed company_id value, also sent by getVericode, regist and passwordReset.
        map.put("company_id", 9);
        map.put("wdata", accountEntity.getWdata());
        syncPost(ACTION_LOGIN, map, METHOD_POST, callback);

    }

    /**
     * Posts uid, flag and the fixed company_id; what flag selects is decided by the server.
     */
    public void getVericode(String uid, int flag, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("flag", flag);
        map.put("company_id", 9);

        syncPost(ACTION_VERICODE, map, METHOD_POST, callback);
    }

    /**
     * Unlike login, uses TextUtils.isEmpty, so null and empty strings are both skipped. A phone
     * takes priority over email for uid, and the password is passed through PrefsUtil.md5.
     */
    public void regist(AccountEntity accountEntity, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(accountEntity.getPhone()))
            map.put("uid", accountEntity.getPhone());
        else
            if (!TextUtils.isEmpty(accountEntity.getEmail()))
                map.put("uid", accountEntity.getEmail());

        if (!TextUtils.isEmpty(accountEntity.getVerify_code()))
            map.put("vericode", accountEntity.getVerify_code());

        if (!TextUtils.isEmpty(accountEntity.getPassword()))
            map.put("password", PrefsUtil.md5(accountEntity.getPassword()));

        map.put("company_id", 9);
        syncPost(ACTION_REGIST, map, METHOD_POST, callback);
    }

    /**
     * The identifier goes into the URL path, not the body: ACTION_THIRD + type + "/" + id, with id
     * chosen as phone, then qq, sina_blog, weixin. For example, type "qq" with qq "abc" gives
     * v3/third/qq/abc, sent as PUT.
     */
    public void accountBound(AccountEntity accountEntity, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(accountEntity.getVerify_code()))
            map.put("vericode", accountEntity.getVerify_code());

        if (!TextUtils.isEmpty(accountEntity.getPassword()))
            map.put("password", PrefsUtil.md5(accountEntity.getPassword()));

        if (!TextUtils.isEmpty(accountEntity.getAccess_token()))
            map.put("access_token", accountEntity.getAccess_token());

        // If all four identifiers are empty, action stays null and Java string concatenation puts
        // the text null at the end of the path.
        String action = null;
        if (!TextUtils.isEmpty(accountEntity.getPhone())) {
            action = accountEntity.getPhone();
        } else if (!TextUtils.isEmpty(accountEntity.getQq())) {
            action = accountEntity.getQq();
        } else if (!TextUtils.isEmpty(accountEntity.getSina_blog())) {
            action = accountEntity.getSina_blog();
        } else if (!TextUtils.isEmpty(accountEntity.getWeixin())) {
            action = accountEntity.getWeixin();
        }

        syncPost(ACTION_THIRD + accountEntity.getType() + "/" + action, map, METHOD_PUT, callback);

    }

    /**
     * The caller supplies the whole path tail after v3/third/; the DELETE carries no body.
     */
    public void accountUnbound(String action, final HttpsCallback callback) {

        syncGet(ACTION_THIRD + action, METHOD_DELETE, callback);

    }

    /**
     * 获取wifi体重秤信息
     */
    public void getWifiScaleInfo(final HttpsCallback callback) {
        // GETs v3/wifi/bind, the same path and method as getBindDeviceMessage.
        syncGet(WIFI_SCALE_INFO_PATH, METHOD_GET, callback);
    }

    /**
     * Password is sent through PrefsUtil.md5 with the uid, vericode and fixed company_id in a POST
     * body.
     */
    public void passwordReset(String uid, String password, String vericode, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("vericode", vericode);
        map.put("password", PrefsUtil.md5(password));
        map.put("company_id", 9);

        syncPost(ACTION_PWD_RESET, map, METHOD_POST, callback);
    }

    /**
     * Both old and new passwords are sent through PrefsUtil.md5 before being posted.
     */
    public void passwordChange(String oldpwd, String newpwd, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oldpwd", PrefsUtil.md5(oldpwd));
        map.put("newpwd", PrefsUtil.md5(newpwd));

        syncPost(ACTION_PWD_UPDATE, map, METHOD_POST, callback);
    }

    /**
     * Wraps a single field into a one-entry map and delegates to the map overload, so both send
     * the same POST to v3/role/<roleId>.
     */
    public void updateRole(String name, String value, int roleId, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put(name, value);
        updateRole(map, roleId, callback);

    }

    public void updateRole(Map<String, Object> map, int roleId, final HttpsCallback callback) {
        syncPost(ACTION_ROLE + roleId, map, METHOD_POST, callback);
    }

    /**
     * Uploads the file at path as a multipart form field named icon to v3/role/<roleId> through
     * syncForm, with no extra form values.
     */
    public void updateIcon(int roleId, String path, final HttpsCallback callback) {
        File file = new File(path);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // The MIME type is derived from the file extension in the path; MimeTypeMap returns null
        // for an extension it does not know, and that null becomes the content type.
        String type = mime.getMimeTypeFromExtension(extension);

        ImageFile imageFile = new ImageFile();
        imageFile.setFormName("icon"); // form name
        imageFile.setFile(file);// file
        imageFile.setContentType(type);// icon type
        ImageFile[] files = new ImageFile[]{imageFile};
        syncForm(ROLE_HEAD_PATH + roleId, files, null, callback);

    }

    /**
     * The nickname appears twice: raw in the body and URL-encoded in the path v3/role/<nickname>,
     * sent as PUT. Height is converted to a string with + "".
     */
    public void createRole(RoleInfo role, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nickname", role.getNickname());
        map.put("height", role.getHeight() + "");
        map.put("birthday", role.getBirthday());
        map.put("sex", role.getSex());
        map.put("weight_goal", role.getWeight_goal());
        // If encoding throws, the exception is only printed, no request is queued and the callback
        // is never called; UTF-8 is a charset every Java platform must support.
        try {
            syncPost(ACTION_ROLE + URLEncoder.encode(role.getNickname(), "utf-8"), map, METHOD_PUT, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void deleteRole(int roleId, final HttpsCallback callback) {
        syncGet(ACTION_ROLE + roleId, METHOD_DELETE, callback);
    }

    public void getRoles(final HttpsCallback callback) {
        syncGet(ACTION_ROLES, METHOD_GET, callback);
    }

    /**
     * All four values are always sent; mtypes is passed as one already-formed string under the key
     * mtype.
     */
    public void getWholeData(long role_id, long start, long end, String mtypes, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("role_id", role_id);
        map.put("start", start);
        map.put("end", end);
        map.put("mtype", mtypes);
        syncGet(ACTION_ROLEDATA + "?" + joinParams(map), METHOD_GET, callback);
    }

    public void getHotActive(final HttpsCallback callback) {

        syncGet(HOT_ACTIVE_PATH, METHOD_GET, callback);
    }

    /**
     * Zero role_id, start or cntByDays is treated as absent and omitted, while end is always sent.
     * The resulting query goes to v3/mdata.
     */
    public void getData(long role_id, int cntByDays, long start, long end, String[] mtypes,
                        final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (role_id != 0)
            map.put("role_id", role_id);
        if (start != 0)
            map.put("start", start);
        if (cntByDays != 0)
            map.put("cnt_by_days", cntByDays);
        map.put("end", end);
        StringBuilder temp = new StringBuilder();
        // Joins the array with commas and no trailing comma: {"a","b","c"} gives "a,b,c". An empty
        // array gives an empty mtype value, sent as mtype=.
        for (int i = 0; i < mtypes.length; i++) {
            temp.append(mtypes[i]);
            if (i != mtypes.length - 1)
                temp.append(",");
        }

        map.put("mtype", temp.toString());
        syncGet(ACTION_ROLEDATA + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * 获取数据点
     */
    public void getDataFromCount(long role_id, int cnt, long end, String[] mtypes, final HttpsCallback callback) {
        // Same as getData except the count is sent as cnt instead of cnt_by_days, and there is no
        // start parameter.
        Map<String, Object> map = new HashMap<String, Object>();
        if (role_id != 0)
            map.put("role_id", role_id);
        if (cnt != 0)
            map.put("cnt", cnt);
        map.put("end", end);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < mtypes.length; i++) {
            temp.append(mtypes[i]);
            if (i != mtypes.length - 1)
                temp.append(",");
        }

        map.put("mtype", temp.toString());
        syncGet(ACTION_ROLEDATA + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * 删除数据，多个id以"-"连接
     */
    public void deleteData(List<? extends PutBase> ids, String mtype, final HttpsCallback callback) {

        // Builds "/id1-id2-..." from each item's getId: ids 5, 7, 9 with mtype "x" give DELETE
        // v3/mdata/x/5-7-9. An empty list leaves the path ending in a slash.
        StringBuilder idsStr = new StringBuilder();
        idsStr.append("/");
        for (int i = 0; i < ids.size(); i++) {
            idsStr.append(ids.get(i).getId());
            if (i != ids.size() - 1)
                idsStr.append("-");
        }
        syncGet(ACTION_ROLEDATA + "/" + mtype + idsStr.toString(), METHOD_DELETE, callback);
    }

    /**
     * The list goes into the body under the key mdata as a PUT to v3/mdata; upSportData and
     * upFoodData send the same request shape with their own entity types.
     */
    public void updateData(List<? extends PutBase> puts, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mdata", puts);
        syncPost(ACTION_ROLEDATA, map, METHOD_PUT, callback);
    }

    public void upSportData(List<SubmitSportEntity> puts, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mdata", puts);
        syncPost(ACTION_ROLEDATA, map, METHOD_PUT, callback);
    }

    public void upFoodData(List<SubmitFoodEntity> puts, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mdata", puts);
        syncPost(ACTION_ROLEDATA, map, METHOD_PUT, callback);
    }

    /**
     * Queries v3/mdata/stats with all five values, including zeros, since none are filtered.
     */
    public void getProfile(String mtype, long start, long end, int role_id, int ptype, final HttpsCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mtype", mtype);
        params.put("start", start);
        params.put("end", end);
        params.put("role_id", role_id);
        params.put("ptype", ptype);
        syncGet(ACTION_ROLE_DATA_STATS + "?" + joinParams(params), METHOD_GET, callback);

    }

    /**
     * 下载身体资料mdata数据。
     */
    public void downloadRoleData(List<Long> mids, String mtype, final HttpsCallback callback) {
        // POSTs to v3/mdata with action=download, so the same path serves download, sync and, via
        // PUT, uploads; the mids list goes in the body.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "download");
        params.put("mids", mids);
        params.put("mtype", mtype);
        syncPost(ACTION_ROLEDATA, params, METHOD_POST, callback);
    }

    /**
     * 同步身体资料的mdata数据
     */
    public void syncRoleData(SyncDataInfo info, final HttpsCallback callback) {
        // Copies every field of the SyncDataInfo into the body with action=sync, including
        // lastsync.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "sync");
        params.put("role_id", info.getRole_id());
        params.put("start", info.getStart());
        params.put("end", info.getEnd());
        params.put("lastsync", info.getLastsync());
        params.put("mtype", info.getMtype());
        syncPost(ACTION_ROLEDATA, params, METHOD_POST, callback);
    }

    /**
     * The regioncode argument is sent under the key version, region is always the fixed text
     * china, and the path gets the fixed segment 9 before the query.
     */
    public void softUpdateCheck(String platform, String regioncode,
                                String region, String sdk, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("platform", platform);
        map.put("version", regioncode);
        map.put("region", "china");
        map.put("sdk", sdk);
        syncGet(ACTION_LATEESTAPP + "9?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * The request path uses only product_id: GET v3/product/<product_id>.
     */
    public void getProductInfo(int product_id, String company_id,
                               final HttpsCallback callback) {

        syncGet(ACTION_PRODUCT + product_id, METHOD_GET, callback);
    }

    public void updateUnit(int length, int weight, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("length", length);
        map.put("weight", weight);
        syncPost(ACTION_UNIT, map, METHOD_POST, callback);
    }

    public void updateMtypes(String mtypes, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mtypes", mtypes);
        syncPost(ACTION_MTYPES, map, METHOD_PUT, callback);
    }

    /**
     * content is always sent; contact and fid only when not null. Because the action equals
     * ACTION_FEEDBACK, syncPost calls iniHeadforFeedBack instead of iniHead for this request.
     */
    public void feedback(String contact, String content, String attachedID, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        if (contact != null) {
            map.put("contact", contact);
        }
        if (attachedID != null) {
            map.put("fid", attachedID);
        }

        syncPost(ACTION_FEEDBACK, map, METHOD_POST, callback);
    }

    /**
     * A null id GETs v3/feedback, otherwise v3/feedback/<id>; this goes through syncGet, which
     * always uses iniHead.
     */
    public void getFeedback(String id, final HttpsCallback callback) {
        syncGet(ACTION_FEEDBACK + (id == null ? "" : "/" + id), METHOD_GET, callback);
    }

    public void getBdcategories(final HttpsCallback callback) {
        syncGet(ACTION_DBCATEGORIES, METHOD_GET, callback);

    }

    /**
     * cnt and page are sent only when positive; if neither is, joinParams returns an empty string
     * and the URL ends in a bare ?.
     */
    public void getHotSticker(int cnt, int page, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (cnt > 0)
            map.put("cnt", cnt);
        if (page > 0)
            map.put("page", page);

        syncGet(HOT_STICKER_PATH + "?" + joinParams(map), METHOD_GET, callback);

    }

    /**
     * end and cnt are always sent; categories only when zero or more, and vip 0 is replaced by 9
     * in the path.
     */
    public void getBroadcastlist(long end, int categories, int vip, String sex, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("end", end);
        try {
            // joinParams does not encode values, so sex is URL-encoded here first. With end=100,
            // sex "m", cnt=20, categories -1 and vip 0, the URL is
            // v3/broadcastlist/9?end=100&sex=m&cnt=20, in HashMap order.
            map.put("sex", URLEncoder.encode(sex, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("cnt", cnt);
        if (categories >= 0)
            map.put("categories", categories);
        syncGet(ACTION_BROADCAST_LIST + (vip == 0 ? 9 : vip) + "?" + joinParams(map), METHOD_GET, callback);

    }

    public void getAcomment(int id, int lastid, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (lastid > 0)
            map.put("lastid", lastid);
        if (cnt > 0)
            map.put("cnt", cnt);
        // The ? is added only when lastid or cnt made it into the map, so id 3 with both zero
        // gives plain v3/acomment/3.
        syncGet(ACTION_ACOMMENT + id + (map.isEmpty() ? "" : "?") + joinParams(map), METHOD_GET, callback);

    }

    public void addAcomment(int id, String content, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("content", content);
        syncPost(ACTION_ACOMMENT + id, map, METHOD_PUT, callback);
    }

    /**
     * GETs the toggle path v3/alike/toggle/<id>; isAlike reads the state from v3/alike/<id>
     * without the toggle segment.
     */
    public void alike(int id, final HttpsCallback callback) {
        syncGet(ACTION_ALICK_TOGGLE + id, METHOD_GET, callback);
    }

    public void seachFoot(String content, final HttpsCallback callback) {

        try {
            // The search term is URL-encoded and the result count is fixed at 100; on an encoding
            // exception nothing is sent and the callback is not called.
            syncGet(SEARCH_FOOT_PATH + "?term=" + URLEncoder.encode(content, "utf-8") + "&cnt=100", METHOD_GET, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void getFood(long id, final HttpsCallback callback) {
        syncGet(ACTION_FOOD + "?id=" + id, METHOD_GET, callback);
    }

    public void getNlicks(int id, final HttpsCallback callback) {
        syncGet(ACTION_NLIKES + id, METHOD_GET, callback);
    }

    public void isAlike(int id, final HttpsCallback callback) {
        syncGet(ACTION_ALIKE + id, METHOD_GET, callback);

    }

    public void getComments(int id, final HttpsCallback callback) {
        syncGet(ACTION_NCOMMENTS + id, METHOD_GET, callback);

    }

    public void updateRemind(ArrayList<RemindeWeightTimeInfo> reminders, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reminders", reminders);
        syncPost(ACTION_CONFIG_REMINDER, map, METHOD_POST, callback);

    }

    /**
     * Fetches a fixed JSON file with getHandle1 on a worker thread and parses it on the main
     * thread into a list of CommodityEntity.
     */
    public void getCommodityInfo(final HttpsCallback callback) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // getHandle1 returns the raw response text, not a JsonCommonInfo, so onResult and
                // its status-code handling are not used here.
                return httpsEngine.getHandle1("/static/23551053.json", METHOD_GET);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null response is replaced by an empty string before parsing; onSuccess is then
                // called with whatever JsonMapper returns, and onFailure is never called on this
                // path.
                if (result == null)
                    result = "";
                List<CommodityEntity> entities = JsonMapper.fromJson(result,
                        new TypeReference<ArrayList<CommodityEntity>>() {
                        });
                callback.onSuccess(entities);
            }
        }.execute();

    }

    /**
     * lastid below zero sends no query at all. lastid 0 still appends ?: with cnt 10 it gives
     * v3/mblog/following?cnt=10, and with cnt 0 it gives v3/mblog/following?.
     */
    public void getFollowing(long lastid, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (lastid > 0)
            map.put("lastid", lastid);
        if (cnt > 0)
            map.put("cnt", cnt);
        syncGet(ACTION_MBLOG_FOLLOWING + (lastid < 0 ? "" : "?" + joinParams(map)), METHOD_GET, callback);
    }

    /**
     * Page-based version of getFollowing: page below zero drops the query, and page 0 keeps the ?
     * but omits page.
     */
    public void getFollowing2(int page, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (page > 0)
            map.put("page", page);
        if (cnt > 0)
            map.put("cnt", cnt);
        syncGet(ACTION_MBLOG_FOLLOWING + (page < 0 ? "" : "?" + joinParams(map)), METHOD_GET, callback);
    }

    /**
     * 发布打卡训练信息
     * <p>
     * pic:打卡图片
     * msg：打卡文字信息
     * hidden:0为都可见，1为只自己可见
     */
    public void punchtheClock(String pic, String msg, String hidden, String pic_size, final HttpsCallback callback) {
        // Only non-null fields are put into the body of a PUT to v3/mblog; commentUpdate uses the
        // same path and method, differing by sending parent_id.
        Map<String, Object> map = new HashMap<String, Object>();

        if (pic != null)
            map.put("pic", pic);
        if (msg != null)
            map.put("msg", msg);
        if (hidden != null)
            map.put("hidden", hidden);
        if (pic_size != null)
            map.put("pic_size", pic_size);

        syncPost(ACTION_MBLOG, map, METHOD_PUT, callback);
    }

    /**
     * Sends the id as a query parameter on a DELETE to v3/mblog rather than in the path.
     */
    public void deleteClock(long id, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        syncGet(ACTION_MBLOG + "?" + joinParams(map), METHOD_DELETE, callback);
    }

    /**
     * parent_id 0 is omitted, so with parent_id 0 the body has only msg, the same shape as a
     * punchtheClock post that has only msg.
     */
    public void commentUpdate(long parent_id, String msg, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();

        if (parent_id != 0)
            map.put("parent_id", parent_id);
        if (msg != null)
            map.put("msg", msg);
        syncPost(ACTION_MBLOG, map, METHOD_PUT, callback);
    }

    public void getMoments(long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (lastid > 0)
            map.put("lastid", lastid);
        // Negative lastid drops the query; lastid 0 leaves an empty map, so the URL is
        // v3/mblog/moments? with nothing after the ?.
        syncGet(ACTION_MBLOG_MOMENTS + (lastid < 0 ? "" : "?" + joinParams(map)), METHOD_GET, callback);
    }

    public void report(long id, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mid", id);
        syncPost(REPORT_PATH, map, METHOD_PUT, callback);
    }

    /**
     * Each call GETs the toggle path v3/mblog/like/toggle/<mid>.
     */
    public void likeToggle(long mid, final HttpsCallback callback) {
        syncGet(ACTION_LIKE_TOGGLE + mid, METHOD_GET, callback);
    }

    /**
     * followClock and cancelFollowed share v3/follow/<aid> and differ only in method, PUT versus
     * DELETE, with no body.
     */
    public void followClock(long aid, final HttpsCallback callback) {
        syncGet(ACTION_FOLLOW + aid, METHOD_PUT, callback);
    }

    public void cancelFollowed(long aid, final HttpsCallback callback) {
        syncGet(ACTION_FOLLOW + aid, METHOD_DELETE, callback);
    }

    /**
     * Sends mac as a query parameter on DELETE v3/binding/device; bondDevice uses the same path
     * with PUT.
     */
    public void disBondDevice(String mac, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);

        syncGet(DIS_BOND_DEVICE + "?" + joinParams(map), METHOD_DELETE, callback);
    }

    public void bondDevice(String mac, int type, int product_id, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);
        map.put("type", type);
        map.put("product_id", product_id);
        // mac, type and product_id travel in the query string even though the method is PUT.
        syncGet(BOND_DEVICE + "?" + joinParams(map), METHOD_PUT, callback);

    }

    public void getServiceIp(final HttpsCallback callback) {
        syncGet(GET_SERVICE_IP, METHOD_GET, callback);

    }

    public void bindWifiWeight(String mac, int product_id, String sharecode, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);
        map.put("product_id", product_id);
        // An empty sharecode is left out of the body; any other value is put as given.
        if (!"".equals(sharecode))
            map.put("sharecode", sharecode);
        syncPost(BING_WIFI_WEIGHT, map, METHOD_POST, callback);

    }

    /**
     * DELETE on v3/wifi/bind with mac in the query; bindWifiWeight POSTs to the same path.
     */
    public void disBindWifiWeight(String mac, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);
        syncGet(DISBING_WIFI_WEIGHT + "?" + joinParams(map), METHOD_DELETE, callback);
    }

    /**
     * Sends mac and expiredAt as query parameters to v3/wifi/sharecode.
     */
    public void getSharecode(String mac, long expiredAt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);
        map.put("expiredAt", expiredAt);
        syncGet(GET_SHARECODE + "?" + joinParams(map), METHOD_GET, callback);
    }

    public void getBindDeviceMessage(final HttpsCallback callback) {
        syncGet(GET_BING_DEVICE_MESSAGE, METHOD_GET, callback);

    }

    /**
     * POSTs mac and timeout to v3/wifi/lock; unLockDevice sends DELETE to the same path with only
     * mac.
     */
    public void lockDevice(String mac, int timeout, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mac", mac);
        map.put("timeout", timeout);
        syncPost(LOCK_DEVICE, map, METHOD_POST, callback);
    }

    public void unLockDevice(String mac, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mac", mac);
        syncGet(UN_LOCK_DEVICE + "?" + joinParams(map), METHOD_DELETE, callback);

    }

    /**
     * The account goes under the key aid, while takeMineComments sends it as account_id; lastid is
     * added only when positive.
     */
    public void takeMineLikes(long aids, long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (lastid > 0)
            map.put("lastid", lastid);
        map.put("aid", aids);

        syncGet(ACTION_MBLOG_LIKE + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * GETs v3/received/replies with account_id always set and lastid only when positive.
     */
    public void takeMineComments(long aids, long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (lastid > 0) {
            map.put("lastid", lastid);
        }
        map.put("account_id", aids);
        syncGet(ACTION_RECEIVED_REPLIES + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * aid, page and cnt are all sent, including zeros.
     */
    public void takeMineFans(long aid, int page, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aid", aid);
        map.put("page", page);
        map.put("cnt", cnt);

        syncGet(ACTION_FOLOWERS + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * Lists posts from v3/mblog for one account; takeClock and takeCommentsOfClock query the same
     * path with other keys.
     */
    public void takeMineClock(long mid, long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account_id", mid);
        if (lastid > 0) {
            map.put("lastid", lastid);
        }

        syncGet(ACTION_MBLOG + "?" + joinParams(map), METHOD_GET, callback);

    }

    /**
     * Both values are sent only when positive; if neither is, the URL is v3/jifen/list? with an
     * empty query.
     */
    public void getJifenList(long ids, long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (ids > 0)
            map.put("account_id", ids);
        if (lastid > 0)
            map.put("lastid", lastid);

        syncGet(ACTION_JIFEN_LIST + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * GETs v3/mblog with both id and account_id set, always sent.
     */
    public void takeClock(long aids, long id, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);
        map.put("account_id", aids);
        syncGet(ACTION_MBLOG + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * The single id is sent under the key aids.
     */
    public void takeAcount(long aids, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aids", aids);
        syncGet(ACTION_PUBLIC_CCOUNT + "?" + joinParams(map), METHOD_GET, callback);
    }

    public void takeFollower(int page, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        syncGet(ACTION_RECOMMEND_USERS + "?" + joinParams(map), METHOD_GET, callback);
    }

    public void takeMyFollower(long aid, int page, int cnt, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aid", aid);
        map.put("page", page);
        map.put("cnt", cnt);
        // The current time in milliseconds is appended as a bare query token after the parameters,
        // so calls made in different milliseconds produce different URLs.
        syncGet(ACTION_FOLLOWING + "?" + joinParams(map) + "&" + System.currentTimeMillis(), METHOD_GET, callback);
    }

    /**
     * addColloct and deleteColloct share v3/afav/<aid> and differ only in method, PUT versus
     * DELETE.
     */
    public void addColloct(long aid, final HttpsCallback callback) {
        syncGet(ACTION_AFAV + "/" + aid, METHOD_PUT, callback);
    }

    public void deleteColloct(long aid, final HttpsCallback callback) {
        syncGet(ACTION_AFAV + "/" + aid, METHOD_DELETE, callback);
    }

    public void getJifenCount(long aid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (aid > 0)
            map.put("account_id", aid);
        // With aid 0 or less the map is empty, so the URL is v3/jifen? with nothing after it.
        syncGet(ACTION_JIFEN_PATCH + "?" + joinParams(map), METHOD_GET, callback);
    }

    public void takeColloct(long aid, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The aid argument is sent under the key page, and cnt is Integer.MAX_VALUE, 2147483647.
        map.put("page", aid);
        map.put("cnt", Integer.MAX_VALUE);
        syncGet(ACTION_AFAV + "?" + joinParams(map), METHOD_GET, callback);
    }

    /**
     * PUTs the text under the key signature to v3/config/signature.
     */
    public void signature(String signature, final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("signature", signature);
        syncPost(ACTION_CONFIG_SIGNATURE, map, METHOD_PUT, callback);
    }

    /**
     * 获取某个打卡的评论信息
     */
    public void takeCommentsOfClock(long account_id, long parent_id, long lastid, final HttpsCallback callback) {

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("account_id", account_id);
        map.put("parent_id", parent_id);
        // Unlike the other list calls, lastid 0 is included here; only negative values leave it
        // out.
        if (lastid >= 0)
            map.put("lastid", lastid);

        syncGet(ACTION_MBLOG + "?" + joinParams(map), METHOD_GET, callback);

    }

    /**
     * 上传打卡图片
     */
    public void upClockIcon(final String path, final HttpsCallback callback) {

        // Uploads the file at path to v3/resource with fileHandleIntern on a worker thread,
        // bypassing iniHead and onResult, and handles the result itself on the main thread.
        new AsyncTask<Void, Void, JsonCommonInfo>() {

            @Override
            protected JsonCommonInfo doInBackground(Void... params) {

                try {
                    // Any exception from the upload is printed and turned into a null result,
                    // which onPostExecute reports as the 404 failure.
                    return httpsEngine.fileHandleIntern(ACTION_RESOURCE, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JsonCommonInfo result) {
                if (result != null) {
                    int code = result.getCode();
                    // On success the whole JsonCommonInfo is passed to onSuccess, not just getData
                    // as onResult does.
                    if (code == 200 || code == 0) {
                        callback.onSuccess(result);
                    } else if (code >= 500) {
                        callback.onFailure("连接服务器失败", code);
                    } else {
                        if (TextUtils.isEmpty(result.getMsg()))
                            callback.onFailure(resolveCode(code), code);
                        else
                            callback.onFailure(result.getMsg(), code);
                    }
                } else {
                    // Builds a placeholder response with code ERROR; resolveCode(404) reaches the
                    // default branch, so the callback receives the err404 string and 404.
                    JsonCommonInfo jsonCommonInfo = new JsonCommonInfo();
                    jsonCommonInfo.setCode(ERROR);
                    jsonCommonInfo.setMsg(context.getString(R.string.err404));
                    callback.onFailure(
                            resolveCode(jsonCommonInfo.getCode()),
                            jsonCommonInfo.getCode());
                }
            }

        }.execute();

    }

    /**
     * Inner, non-static task, so it can use the outer httpsEngine and onResult. doInBackground
     * runs getHandle on a worker thread, and onPostExecute delivers the result on the main thread.
     */
    class GetAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        String method;
        HttpsCallback callback;

        public GetAsyncTask(String action, String method, HttpsCallback callback) {
            this.action = action;
            this.method = method;
            this.callback = callback;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            return httpsEngine.getHandle(action, method);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }

    }

    /**
     * Runs formHandle with the image files and the optional extra map on a worker thread, then
     * routes the response through onResult on the main thread.
     */
    class FormAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        ImageFile[] imageFiles;
        HashMap<Object, Object> map;
        HttpsCallback callback;

        public FormAsyncTask(String action, ImageFile[] imageFiles, HashMap<Object, Object> map,
                             HttpsCallback callback) {
            this.action = action;
            this.imageFiles = imageFiles;
            this.callback = callback;
            this.map = map;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            return httpsEngine.formHandle(action, imageFiles, map);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }

    }

    /**
     * Runs postHandle with the parameter map as the body and the given method on a worker thread;
     * onResult then reports the response on the main thread.
     */
    class PostAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        Map<String, Object> paraMap;
        String method;
        HttpsCallback callback;

        public PostAsyncTask(String action, Map<String, Object> paraMap,
                             String method, HttpsCallback callback) {
            this.action = action;
            this.paraMap = paraMap;
            this.method = method;
            this.callback = callback;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            return httpsEngine.postHandle(action, paraMap, method);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }

    }

    /**
     * Returns as soon as the task is queued; the callback runs later from onPostExecute. The
     * action must already contain any query string, and the method may be GET, PUT or DELETE.
     */
    private void syncGet(String action, String method,
                         final HttpsCallback callback) {

        // Header setup on the shared engine happens on the calling thread before the task starts,
        // so it applies to the request the task then makes.
        httpsEngine.iniHead(context);

        new GetAsyncTask(action, method, callback).execute();
    }

    /**
     * Same order as syncGet: iniHead first, then the form upload task.
     */
    private void syncForm(String action, ImageFile[] imageFile,
                          HashMap<Object, Object> map, final HttpsCallback callback) {
        httpsEngine.iniHead(context);
        new FormAsyncTask(action, imageFile, map, callback).execute();
    }

    /**
     * GETs v3/banner with no parameters.
     */
    public void getBanner(final HttpsCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        syncGet(HOT_BANNER_PATH, METHOD_GET, callback);

    }

    /**
     * The exact-match check selects feedback headers only when the action equals ACTION_FEEDBACK;
     * every other body request, and every syncGet or syncForm call, uses iniHead.
     */
    private void syncPost(String action, Map<String, Object> paraMap,
                          String method, final HttpsCallback callback) {
        if (action.equals(ACTION_FEEDBACK))
            httpsEngine.iniHeadforFeedBack(context);
        else
            httpsEngine.iniHead(context);
        new PostAsyncTask(action, paraMap, method, callback).execute();

    }

    /**
     * A null callback drops the result silently. Codes 200 and 0 deliver getData to onSuccess;
     * codes of 500 and above give the server message or the fixed connection-failure text. Any
     * other code is converted by resolveCode.
     */
    private void onResult(JsonCommonInfo jsonCommonInfo,
                          HttpsCallback callback) {
        if (callback == null) {
            return;
        } else {
            if (jsonCommonInfo != null) {
                Log.i("TAG", "+++jsonCommonInfo!=null++");
                int code = jsonCommonInfo.getCode();
                if (code == 200 || code == 0) {
                    callback.onSuccess(jsonCommonInfo.getData());
                } else if (code >= 500) {
                    if (TextUtils
                            .isEmpty(jsonCommonInfo.getMsg())) {
                        callback.onFailure("连接服务器失败", code);
                    } else {
                        callback.onFailure(jsonCommonInfo.getMsg(), code);
                    }
                } else {
                    // Codes below 500 ignore the server's msg and always use the local string from
                    // resolveCode; code 2 therefore yields an empty message after onTokenOver
                    // runs.
                    callback.onFailure(resolveCode(code), code);
                }

            } else {
                // A null response, for example when getHandle or postHandle return null, is
                // reported as code 404 with the err404 string through resolveCode's default
                // branch.
                Log.i("TAG", "+++jsonCommonInfo==null++");
                JsonCommonInfo jsonCommonInfo1 = new JsonCommonInfo();
                jsonCommonInfo1.setCode(ERROR);
                jsonCommonInfo1.setMsg(context.getString(R.string.err404));
                callback.onFailure(
                        resolveCode(jsonCommonInfo1.getCode()),
                        jsonCommonInfo1.getCode());
            }
        }

    }

    /**
     * Maps server error codes to string resources, with one resource shared by 303, 304, 305, 310
     * and 314. Any code without a case, 404 included, gets R.string.err404.
     */
    private String resolveCode(int code) {
        int id = 0;
        switch (code) {
            // Code 2 is the only case that returns without a string lookup: it calls the
            // onTokenOver hook and returns an empty string.
            case 2:
                onTokenOver();
                return "";

            case 101:
                id = R.string.handler101;
                break;
            case 102:
                id = R.string.handler102;
                break;
            case 103:
                id = R.string.handler103;
                break;
            case 104:
                id = R.string.handler104;
                break;
            case 105:
                id = R.string.handler105;
                break;
            case 106:
                id = R.string.handler106;
                break;
            case 107:
                id = R.string.handler107;
                break;
            case 108:
                id = R.string.handler108;
                break;
            case 109:
                id = R.string.handler109;
                break;
            case 110:
                id = R.string.handler110;
                break;
            case 111:
                id = R.string.handler111;
                break;
            case 112:
                id = R.string.handler112;
                break;
            case 117:
                id = R.string.handler117;
                break;
            case 118:
                id = R.string.handler118;
                break;
            case 119:
                id = R.string.handler119;
                break;
            case 120:
                id = R.string.handler120;
                break;
            case 121:
                id = R.string.handler121;
                break;
            case 122:
                id = R.string.handler122;
                break;
            case 123:
                id = R.string.handler123;
                break;
            case 131:
                id = R.string.handler131;
                break;
            case 132:
                id = R.string.handler132;
                break;
            case 133:
                id = R.string.handler133;
                break;
            case 134:
                id = R.string.handler134;
                break;
            case 135:
                id = R.string.handler135;
                break;
            case 302:
                id = R.string.handler302;
                break;
            case 303:
            case 304:
            case 305:
            case 310:
            case 314:
                id = R.string.handler303_304_305_310_314;
                break;
            case 306:
                id = R.string.handler306;
                break;
            case 307:
                id = R.string.handler307;
                break;
            case 308:
                id = R.string.handler308;
                break;
            case 309:
                id = R.string.handler309;
                break;
            case 311:
                id = R.string.handler311;
                break;
            case 312:
                id = R.string.handler312;
                break;
            case 313:
                id = R.string.handler313;
                break;
            case 315:
                id = R.string.handler315;
                break;
            default:
                id = R.string.err404;
        }
        return context.getString(id);
    }

    /**
     * Builds key=value pairs joined by & in HashMap iteration order, so parameter order is
     * unspecified, and values are written with toString without URL encoding. Callers must encode
     * free text themselves, as getBroadcastlist does for sex.
     */
    private String joinParams(Map<String, Object> map) {
        // An empty map returns an empty string, which is why several callers end up with a URL
        // ending in ?.
        if (map.isEmpty())
            return "";
        StringBuilder builder = new StringBuilder();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Null values are skipped, so an absent field and a null field produce the same query.
            if (map.get(key) == null) {
                continue;
            }
            builder.append(key).append("=").append(map.get(key).toString())
                    .append("&");
        }
        // Drops the trailing &: with cnt=10 and page=2 the builder holds cnt=10&page=2& (14
        // characters), and the substring keeps the first 13, giving cnt=10&page=2.
        return builder.substring(0, builder.length() - 1);
    }

}
