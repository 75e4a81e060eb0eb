package com.solbevio.code.code.engine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.json.JsonCommonInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP calls to the app server. Every call but getHandle1 returns the server's envelope
 * {code, msg, data} as a JsonCommonInfo, or null when no answer could be read (callers treat that
 * as 404). Paths are relative to the base address, a setting: {@link #setBaseUrl(String)}, or the
 * system property {@value #BASE_URL_PROPERTY} read once at start.
 */
public class HttpsEngine {

    /**
     * The answer of a request: the envelope's data on success, else a message and the code.
     */
    public interface HttpsCallback<T> {
        void onSuccess(T obj);

        void onFailure(String error, int errorId);
    }

    public static final String BASE_URL_PROPERTY = "solbevio.server.url";
    private static final String DEFAULT_BASE_URL = "https://api.solbevio.example/";

    /**
     * Request and response header names of the session token and its expiry (epoch ms).
     */
    public static final String HEAD_TOKEN = "token";
    public static final String HEAD_TOKEN_EXPIRYTIME = "token_expirytime";

    private static final String TAG = "HttpsEngine";
    private static final int TIMEOUT = 15000;

    private static volatile String baseUrl = withSlash(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    private static HttpsEngine instance;

    private Context context;
    /**
     * Headers of the next requests, replaced whole by iniHead / iniHeadforFeedBack.
     */
    private volatile Map<String, String> heads = Collections.emptyMap();

    private HttpsEngine() {
    }

    public static synchronized HttpsEngine getInstance() {
        if (instance == null) {
            instance = new HttpsEngine();
        }
        return instance;
    }

    public static void setBaseUrl(String url) {
        baseUrl = withSlash(url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Takes the token of the stored head for the next requests.
     */
    public void iniHead(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        heads = tokenHeads(context);
    }

    /**
     * As iniHead, plus the app version and the device, which a feedback carries.
     */
    public void iniHeadforFeedBack(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        Map<String, String> map = tokenHeads(context);
        map.put("app_version", String.valueOf(PrefsUtil.getVersionName(context)));
        map.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("os_version", "android " + Build.VERSION.RELEASE);
        heads = map;
    }

    private Map<String, String> tokenHeads(Context context) {
        Map<String, String> map = new HashMap<>();
        HeadInfo headInfo = Config.getInstance(context).getHeadInfo();
        if (headInfo != null && !TextUtils.isEmpty(headInfo.getToken())) {
            map.put(HEAD_TOKEN, headInfo.getToken());
        }
        return map;
    }

    /**
     * GET or DELETE of action.
     */
    public JsonCommonInfo getHandle(String action, String method) {
        return toCommonInfo(request(action, method, null, null));
    }

    /**
     * POST or PUT of the parameters as a JSON object.
     */
    public JsonCommonInfo postHandle(String action, Map<String, Object> params, String method) {
        String json = JsonMapper.toJson(params == null ? new HashMap<String, Object>() : params);
        return toCommonInfo(request(action, method, "application/json; charset=utf-8",
                json == null ? null : json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Multipart POST of the files (each under its form name) and the plain fields of map.
     */
    public JsonCommonInfo formHandle(String action, ImageFile[] files, Map<Object, Object> map) {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (map != null) {
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    writeAscii(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n");
                    body.write(entry.getValue().toString().getBytes(StandardCharsets.UTF_8));
                    writeAscii(body, "\r\n");
                }
            }
            if (files != null) {
                for (ImageFile file : files) {
                    byte[] data = file.getData();
                    if (data == null) {
                        return null;
                    }
                    String type = TextUtils.isEmpty(file.getContentType())
                            ? "application/octet-stream" : file.getContentType();
                    writeAscii(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + file.getFormName() + "\"; filename=\"" + file.getFile().getName()
                            + "\"\r\nContent-Type: " + type + "\r\n\r\n");
                    body.write(data);
                    writeAscii(body, "\r\n");
                }
            }
            writeAscii(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            Log.e(TAG, "form " + action, e);
            return null;
        }
        return toCommonInfo(request(action, "POST", "multipart/form-data; boundary=" + boundary,
                body.toByteArray()));
    }

    /**
     * Uploads the file at path as the form field "file"; the envelope holds its server path and
     * size.
     */
    public JsonCommonInfo fileHandleIntern(String action, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ImageFile imageFile = new ImageFile();
        imageFile.setFormName("file");
        imageFile.setFile(file);
        imageFile.setContentType(guessType(file.getName()));
        return formHandle(action, new ImageFile[]{imageFile}, null);
    }

    /**
     * The raw body of a request to path (a path starting with "/" is taken from the server's root),
     * or null when there is no answer.
     */
    public String getHandle1(String path, String method) {
        return request(path, method, null, null);
    }

    private static String guessType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private JsonCommonInfo toCommonInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        return JsonMapper.fromJson(body, JsonCommonInfo.class);
    }

    /**
     * Sends one request and returns the body (also of an error status), or null on no answer.
     */
    private String request(String action, String method, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(new URL(baseUrl), escape(action));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> head : heads.entrySet()) {
                connection.setRequestProperty(head.getKey(), head.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            storeToken(connection);
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, method + " " + action + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A token sent back by the server (at login, or renewed) replaces the stored one.
     */
    private void storeToken(HttpURLConnection connection) {
        String token = connection.getHeaderField(HEAD_TOKEN);
        if (TextUtils.isEmpty(token) || context == null) {
            return;
        }
        HeadInfo headInfo = new HeadInfo();
        headInfo.setToken(token);
        headInfo.setToken_expirytime(connection.getHeaderField(HEAD_TOKEN_EXPIRYTIME));
        Config.getInstance(context).setHeadInfo(headInfo);
    }

    /**
     * Percent-encodes what may not stand in a URL as it is (spaces, non-ASCII); what callers
     * encoded already stays.
     */
    private static String escape(String action) {
        StringBuilder sb = new StringBuilder();
        for (byte b : action.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= ' ' || c >= 0x7f || c == '"' || c == '<' || c == '>') {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
