/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * Its whole state, kept in memory; a fresh server holds only what data.json gives it.
 */
package com.solbevio.stubserver;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records are JSON-like maps, answered as they are minus keys starting with "_" (server-only).
 * Ids come from one counter starting at 1000 (the data file's ids stay below).
 */
final class Store {

    static final String DATA_FILE = "com/solbevio/stubserver/data.json";
    static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private long lastId = 1000;
    private long lastStamp;

    final Map<Long, Map<String, Object>> accounts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> tokens = new HashMap<>();
    final Map<String, Map<String, Object>> vericodes = new HashMap<>();
    final Map<Long, Map<String, Object>> roles = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> mdata = new LinkedHashMap<>();
    final List<Map<String, Object>> mdataDeleted = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<Long, Map<String, Object>> mblogs = new LinkedHashMap<>();
    final List<Map<String, Object>> likes = new ArrayList<>();
    final List<Map<String, Object>> follows = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> jifen = new ArrayList<>();
    final List<Map<String, Object>> acomments = new ArrayList<>();
    final List<Map<String, Object>> alikes = new ArrayList<>();
    final List<Map<String, Object>> afavs = new ArrayList<>();
    final List<Map<String, Object>> scales = new ArrayList<>();
    final Map<String, Map<String, Object>> locks = new HashMap<>();
    final Map<String, Map<String, Object>> sharecodes = new HashMap<>();
    final List<Map<String, Object>> devices = new ArrayList<>();
    final List<Map<String, Object>> readings = new ArrayList<>();
    final Map<String, byte[]> statics = new HashMap<>();
    final Map<Long, Map<String, Object>> articles = new LinkedHashMap<>();
    final List<Map<String, Object>> categories;
    final List<Map<String, Object>> banners;
    final List<Map<String, Object>> activities;
    final List<Map<String, Object>> foods;
    final List<Map<String, Object>> products;
    final Map<String, Object> latestApp;

    Store() throws IOException {
        Map<String, Object> data = StubServer.JSON.readValue(readData(), new TypeReference<HashMap<String, Object>>() {
        });
        for (Map<String, Object> account : maps(data.get("accounts"))) {
            for (Map<String, Object> role : maps(account.remove("roles"))) {
                role.put("account_id", account.get("id"));
                roles.put(num(role.get("id"), 0), role);
            }
            accounts.put(num(account.get("id"), 0), account);
        }
        for (Map<String, Object> article : maps(data.get("articles"))) {
            articles.put(num(article.get("id"), 0), article);
        }
        categories = maps(data.get("categories"));
        banners = maps(data.get("banners"));
        activities = maps(data.get("activities"));
        foods = maps(data.get("foods"));
        products = maps(data.get("products"));
        latestApp = cast(data.get("latestapp"));
        statics.put("static/23551053.json", StubServer.JSON.writeValueAsBytes(data.get("commodities")));
    }

    private static byte[] readData() throws IOException {
        String path = System.getProperty("stubserver.data");
        if (path == null) {
            InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA_FILE);
            if (in != null) {
                try (InputStream stream = in) {
                    return stream.readAllBytes();
                }
            }
            path = "stubs/" + DATA_FILE;
        }
        return Files.readAllBytes(new File(path).toPath());
    }

    long nextId() {
        return ++lastId;
    }

    /**
     * A rising time stamp (ms) for the sync marks, never the same twice.
     */
    long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- accounts and tokens

    Map<String, Object> accountOfToken(String token) {
        Map<String, Object> t = token == null ? null : tokens.get(token);
        if (t == null || num(t.get("expiry"), 0) < System.currentTimeMillis()) {
            return null;
        }
        return accounts.get(num(t.get("account_id"), 0));
    }

    /**
     * A new token for account, answered in the response headers the app's engine stores.
     */
    void issueToken(Call call, Map<String, Object> account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiry = System.currentTimeMillis() + TOKEN_LIFETIME;
        tokens.put(token, rec("account_id", account.get("id"), "expiry", expiry));
        call.answerHeads.put("token", token);
        call.answerHeads.put("token_expirytime", String.valueOf(expiry));
    }

    Map<String, Object> findAccount(String key, Object value) {
        for (Map<String, Object> account : accounts.values()) {
            if (value != null && value.toString().equals(String.valueOf(account.get(key)))) {
                return account;
            }
        }
        return null;
    }

    List<Map<String, Object>> rolesOf(long accountId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> role : roles.values()) {
            if (num(role.get("account_id"), 0) == accountId) {
                list.add(role);
            }
        }
        return list;
    }

    boolean follows(long from, long to) {
        for (Map<String, Object> f : follows) {
            if (num(f.get("from"), 0) == from && num(f.get("to"), 0) == to) {
                return true;
            }
        }
        return false;
    }

    /**
     * The community face of an account: its main role's name, sex and icon, its counts, and
     * whether the viewer follows it.
     */
    Map<String, Object> user(long accountId, long viewer) {
        Map<String, Object> account = accounts.get(accountId);
        List<Map<String, Object>> own = rolesOf(accountId);
        Map<String, Object> role = own.isEmpty() ? new HashMap<>() : own.get(0);
        int followers = 0;
        int following = 0;
        for (Map<String, Object> f : follows) {
            followers += num(f.get("to"), 0) == accountId ? 1 : 0;
            following += num(f.get("from"), 0) == accountId ? 1 : 0;
        }
        int favs = 0;
        for (Map<String, Object> fav : afavs) {
            favs += num(fav.get("account_id"), 0) == accountId ? 1 : 0;
        }
        return rec("account_id", accountId, "nickname", role.get("nickname"), "sex", role.get("sex"),
                "icon_image_path", role.get("icon_image_path"), "follower_cnt", followers,
                "following_cnt", following, "afav_cnt", favs,
                "signature", account == null ? null : account.get("signature"),
                "hasFollow", follows(viewer, accountId),
                "mutual", follows(viewer, accountId) && follows(accountId, viewer) ? "y" : "n");
    }

    // ---- map helpers

    static Map<String, Object> rec(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static long num(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? def : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The record without its server-only keys.
     */
    static Map<String, Object> out(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    static List<Map<String, Object>> out(List<Map<String, Object>> records) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records) {
            list.add(out(r));
        }
        return list;
    }

    static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        List<Map<String, Object>> list = maps(map.get(key));
        map.put(key, list);
        return list;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof Map) {
                    list.add((Map<String, Object>) item);
                }
            }
        }
        return list;
    }

    /**
     * One page of items (newest first): those with id below lastid when lastid is above 0.
     */
    static List<Map<String, Object>> before(List<Map<String, Object>> newestFirst, long lastid, int cnt) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> item : newestFirst) {
            if ((lastid <= 0 || num(item.get("id"), 0) < lastid) && page.size() < cnt) {
                page.add(item);
            }
        }
        return page;
    }

    /**
     * Page number page (from 1; 0 or less is 1) of cnt items.
     */
    static <T> List<T> page(List<T> all, long page, long cnt) {
        int from = (int) Math.min(all.size(), (Math.max(page, 1) - 1) * cnt);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + cnt)));
    }
}
