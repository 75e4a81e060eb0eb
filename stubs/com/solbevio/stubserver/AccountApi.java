/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * Accounts, SMS codes, roles, settings, feedback, app version, devices, Wi-Fi scales, uploads.
 */
package com.solbevio.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Refusal codes are the ones the app maps: 101 no such account, 102 already registered, 103 wrong
 * SMS code, 104 code expired, 105 wrong password, 109 bad parameters, 112 nickname taken, 117 no
 * such member, 119 main member, 121 no such record, 131 third-party id bound elsewhere, 134 bind a
 * phone first, 135 not bound, 306 scale bound by another account, 308 scale not bound, 309 bad
 * share code, 315 share code expired; 503 scale locked by another account, 506 no Wi-Fi scale,
 * 510 no newer app version (5xx carry their message).
 */
final class AccountApi {

    private static final String[] THIRD = {"qq", "weixin", "sina_blog"};
    private static final long CODE_LIFETIME = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private final Store store;

    private AccountApi(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        AccountApi a = new AccountApi(s.store);
        s.route("POST", "v3/account/login", false, a::login);
        s.route("POST", "v3/vericode", false, a::vericode);
        s.route("POST", "v3/account/regist", false, a::regist);
        s.route("POST", "v3/pwdreset", false, a::pwdReset);
        s.route("POST", "v3/account/pwd/update", true, a::pwdUpdate);
        s.route("PUT", "v3/third/(\\w+)/(.+)", true, a::bind);
        s.route("DELETE", "v3/third/(\\w+)", true, a::unbind);
        s.route("GET", "v3/public/account", false, a::publicAccounts);
        s.route("POST", "v3/config/unit", true, c -> set(c, "length_unit", c.get("length"), "weight_unit", c.get("weight")));
        s.route("PUT", "v3/config/mtypes", true, c -> set(c, "mtypes", c.get("mtypes")));
        s.route("POST", "v3/config/reminder", true, c -> set(c, "_reminders", c.get("reminders")));
        s.route("PUT", "v3/config/signature", true, c -> set(c, "signature", c.get("signature")));
        s.route("PUT", "v3/role/(.+)", true, a::createRole);
        s.route("POST", "v3/role/(\\d+)", true, a::updateRole);
        s.route("DELETE", "v3/role/(\\d+)", true, a::deleteRole);
        s.route("GET", "v3/roles", true, c -> Store.out(a.store.rolesOf(c.accountId())));
        s.route("POST", "v3/feedback", true, a::feedback);
        s.route("GET", "v3/feedback(?:/(\\d+))?", true, a::feedbackList);
        s.route("GET", "v3/latestapp/(\\d+)", false, a::latestApp);
        s.route("GET", "v3/product/(\\d+)", false, a::product);
        s.route("PUT", "v3/binding/device", true, a::bondDevice);
        s.route("DELETE", "v3/binding/device", true, a::disBondDevice);
        // The WebSocket address is always the loopback address with this stub's own socket port,
        // so the app only reaches a server running on the same machine.
        s.route("GET", "v3/wifi/server", true, c -> Store.rec("ip", "127.0.0.1", "port", s.socketPort()));
        s.route("POST", "v3/wifi/bind", true, a::bindScale);
        s.route("GET", "v3/wifi/bind", true, a::scaleOf);
        s.route("DELETE", "v3/wifi/bind", true, a::unbindScale);
        s.route("GET", "v3/wifi/sharecode", true, a::sharecode);
        s.route("POST", "v3/wifi/lock", true, a::lock);
        s.route("DELETE", "v3/wifi/lock", true, a::unlock);
        s.route("POST", "v3/resource", true, a::resource);
    }

    private static Object set(Call c, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            c.account.put((String) keyValues[i], keyValues[i + 1]);
        }
        return null;
    }

    // ---- account

    private Object login(Call c) throws Call.Fail {
        Map<String, Object> account = null;
        String uid = c.str("uid");
        if (uid != null) {
            account = byUid(uid);
            if (account == null) {
                throw new Call.Fail(101, "no such account");
            }
            if (!String.valueOf(account.get("password")).equals(c.str("password"))) {
                throw new Call.Fail(105, "wrong password");
            }
        } else {
            for (String third : THIRD) {
                String id = c.str(third);
                if (id != null) {
                    // A third-party id seen for the first time signs up a new account.
                    account = store.findAccount(third, id);
                    if (account == null) {
                        account = newAccount(third, id);
                    }
                    break;
                }
            }
            if (account == null) {
                throw new Call.Fail(109, "no uid");
            }
        }
        store.issueToken(c, account);
        return loginInfo(account);
    }

    private Object vericode(Call c) throws Call.Fail {
        String uid = c.need("uid");
        long flag = c.num("flag", 0);
        if (flag == 0 && byUid(uid) != null) {
            throw new Call.Fail(102, "already registered");
        }
        if (flag == 1 && byUid(uid) == null) {
            throw new Call.Fail(101, "no such account");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.vericodes.put(uid, Store.rec("code", code, "flag", flag, "until", System.currentTimeMillis() + CODE_LIFETIME));
        // The code is only printed to this server's console, where a tester reads it; no SMS is
        // sent to the phone number or address in uid.
        System.out.println("[stub-server] SMS code for " + uid + ": " + code);
        return null;
    }

    private void checkCode(String uid, String code, long flag) throws Call.Fail {
        Map<String, Object> sent = store.vericodes.get(uid);
        if (sent == null || code == null || !code.equals(sent.get("code")) || Store.num(sent.get("flag"), 0) != flag) {
            throw new Call.Fail(103, "wrong code");
        }
        if (Store.num(sent.get("until"), 0) < System.currentTimeMillis()) {
            throw new Call.Fail(104, "code expired");
        }
        store.vericodes.remove(uid);
    }

    private Object regist(Call c) throws Call.Fail {
        String uid = c.need("uid");
        String password = c.need("password");
        if (byUid(uid) != null) {
            throw new Call.Fail(102, "already registered");
        }
        checkCode(uid, c.str("vericode"), 0);
        Map<String, Object> account = newAccount(uid.contains("@") ? "email" : "phone", uid);
        account.put("password", password);
        store.issueToken(c, account);
        return loginInfo(account);
    }

    private Object pwdReset(Call c) throws Call.Fail {
        Map<String, Object> account = byUid(c.need("uid"));
        if (account == null) {
            throw new Call.Fail(101, "no such account");
        }
        checkCode(c.need("uid"), c.str("vericode"), 1);
        account.put("password", c.need("password"));
        return null;
    }

    private Object pwdUpdate(Call c) throws Call.Fail {
        if (!String.valueOf(c.account.get("password")).equals(c.str("oldpwd"))) {
            throw new Call.Fail(105, "wrong password");
        }
        c.account.put("password", c.need("newpwd"));
        return null;
    }

    /**
     * PUT third/phone/{phone} binds a phone (SMS code and password), third/{qq|weixin|sina_blog}/{id}
     * a third-party id.
     */
    private Object bind(Call c) throws Call.Fail {
        String type = c.group(1);
        String id = c.group(2);
        Map<String, Object> other = store.findAccount(type, id);
        if ("phone".equals(type)) {
            if (other != null) {
                throw new Call.Fail(102, "already registered");
            }
            checkCode(id, c.str("vericode"), 0);
            c.account.put("phone", id);
            if (c.str("password") != null) {
                c.account.put("password", c.str("password"));
            }
        } else if (List.of(THIRD).contains(type)) {
            if (other != null && other != c.account) {
                throw new Call.Fail(131, "bound to another account");
            }
            c.account.put(type, id);
        } else {
            throw new Call.Fail(109, "unknown type " + type);
        }
        return null;
    }

    private Object unbind(Call c) throws Call.Fail {
        String type = c.group(1);
        if (!List.of(THIRD).contains(type) || c.account.get(type) == null) {
            throw new Call.Fail(135, "not bound");
        }
        int ways = c.account.get("phone") != null || c.account.get("email") != null ? 1 : 0;
        for (String third : THIRD) {
            ways += c.account.get(third) != null ? 1 : 0;
        }
        if (ways < 2) {
            throw new Call.Fail(134, "bind a phone first");
        }
        c.account.remove(type);
        return null;
    }

    private Object publicAccounts(Call c) {
        long viewer = c.account == null ? 0 : c.accountId();
        List<Object> users = new ArrayList<>();
        for (String id : c.query.getOrDefault("aids", "").split(",")) {
            long aid = Store.num(id, 0);
            if (store.accounts.containsKey(aid)) {
                users.add(store.user(aid, viewer));
            }
        }
        return users;
    }

    private Map<String, Object> byUid(String uid) {
        Map<String, Object> account = store.findAccount("phone", uid);
        return account != null ? account : store.findAccount("email", uid);
    }

    private Map<String, Object> newAccount(String key, String value) {
        long id = store.nextId();
        Map<String, Object> account = Store.rec("id", id, key, value, "weight_unit", 1400, "length_unit", 1400);
        // Every account starts with three weigh-in reminders, off, repeating daily once switched on.
        List<Object> reminders = new ArrayList<>();
        for (String time : new String[]{"07:00", "12:00", "21:00"}) {
            reminders.add(Store.rec("id", store.nextId(), "account_id", id, "remind_time", time, "is_open", 0,
                    "once_open", 0, "mon_open", 1, "tue_open", 1, "wed_open", 1, "thu_open", 1, "fri_open", 1,
                    "sat_open", 1, "sun_open", 1));
        }
        account.put("_reminders", reminders);
        store.accounts.put(id, account);
        return account;
    }

    private Map<String, Object> loginInfo(Map<String, Object> account) {
        Map<String, Object> shown = Store.out(account);
        shown.remove("password");
        long id = Store.num(account.get("id"), 0);
        return Store.rec("account", shown, "role", Store.out(store.rolesOf(id)),
                "remind", account.getOrDefault("_reminders", new ArrayList<>()));
    }

    // ---- roles

    private Object createRole(Call c) throws Call.Fail {
        String nickname = c.str("nickname") != null ? c.str("nickname") : c.group(1);
        checkNickname(c, nickname, 0);
        long id = store.nextId();
        Map<String, Object> role = Store.rec("id", id, "account_id", c.accountId(), "current_state", 0);
        role.putAll(c.body);
        role.put("nickname", nickname);
        role.put("create_time", Store.now());
        role.put("modify_time", Store.now());
        store.roles.put(id, role);
        return id;
    }

    /**
     * A multipart body holds a new icon ("icon"): answered {icon_image_path}. Otherwise the fields
     * sent are stored and answered with modify_time.
     */
    private Object updateRole(Call c) throws Call.Fail {
        Map<String, Object> role = ownRole(c);
        byte[] icon = c.files.get("icon");
        if (icon != null) {
            role.put("icon_image_path", saveResource(icon));
            return Store.rec("icon_image_path", role.get("icon_image_path"));
        }
        if (c.body.containsKey("nickname")) {
            checkNickname(c, c.str("nickname"), Store.num(role.get("id"), 0));
        }
        Map<String, Object> changed = Store.rec();
        for (Map.Entry<String, Object> e : c.body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("account_id")) {
                changed.put(e.getKey(), e.getValue());
            }
        }
        changed.put("modify_time", Store.now());
        role.putAll(changed);
        return changed;
    }

    private Object deleteRole(Call c) throws Call.Fail {
        Map<String, Object> role = ownRole(c);
        if (store.rolesOf(c.accountId()).get(0) == role) {
            throw new Call.Fail(119, "main member");
        }
        long id = Store.num(role.get("id"), 0);
        store.roles.remove(id);
        store.mdata.values().removeIf(m -> Store.num(m.get("role_id"), 0) == id);
        return null;
    }

    private Map<String, Object> ownRole(Call c) throws Call.Fail {
        Map<String, Object> role = store.roles.get(c.groupLong(1));
        if (role == null || Store.num(role.get("account_id"), 0) != c.accountId()) {
            throw new Call.Fail(117, "no such member");
        }
        return role;
    }

    private void checkNickname(Call c, String nickname, long except) throws Call.Fail {
        if (nickname == null) {
            throw new Call.Fail(109, "missing nickname");
        }
        for (Map<String, Object> role : store.rolesOf(c.accountId())) {
            if (nickname.equals(role.get("nickname")) && Store.num(role.get("id"), 0) != except) {
                throw new Call.Fail(112, "nickname taken");
            }
        }
    }

    // ---- feedback, app, products, Bluetooth devices

    private Object feedback(Call c) throws Call.Fail {
        long id = store.nextId();
        store.feedback.add(0, Store.rec("id", id, "account_id", c.accountId(), "content", c.need("content"),
                "contact", c.str("contact"), "fid", c.str("fid"), "ts", System.currentTimeMillis(),
                "reply", 0, "status", "open", "replies", new ArrayList<>(),
                "_device", c.heads.get("device"), "_app_version", c.heads.get("app_version")));
        return id;
    }

    private Object feedbackList(Call c) throws Call.Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : store.feedback) {
            if (Store.num(f.get("account_id"), 0) == c.accountId()
                    && (c.group(1) == null || Store.num(f.get("id"), 0) == c.groupLong(1))) {
                list.add(Store.out(f));
            }
        }
        return list;
    }

    private Object latestApp(Call c) throws Call.Fail {
        String latest = String.valueOf(store.latestApp.get("version"));
        if (newer(latest, c.str("version"))) {
            return store.latestApp;
        }
        throw new Call.Fail(510, "This is the latest version.");
    }

    private static boolean newer(String latest, String version) {
        String[] a = latest.split("\\.");
        String[] b = version == null ? new String[0] : version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Store.num(a[i], 0) : 0;
            long y = i < b.length ? Store.num(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private Object product(Call c) throws Call.Fail {
        for (Map<String, Object> p : store.products) {
            if (Store.num(p.get("id"), 0) == c.groupLong(1)) {
                return p;
            }
        }
        throw new Call.Fail(121, "no such product");
    }

    private Object bondDevice(Call c) throws Call.Fail {
        String mac = c.need("mac");
        for (Map<String, Object> d : store.devices) {
            if (mac.equals(d.get("mac")) && Store.num(d.get("account_id"), 0) != c.accountId()) {
                throw new Call.Fail(306, "bound by another account");
            }
        }
        store.devices.removeIf(d -> mac.equals(d.get("mac")));
        store.devices.add(Store.rec("mac", mac, "type", c.num("type", 0), "product_id", c.num("product_id", 0),
                "account_id", c.accountId()));
        return null;
    }

    private Object disBondDevice(Call c) throws Call.Fail {
        String mac = c.need("mac");
        if (!store.devices.removeIf(d -> mac.equals(d.get("mac")) && Store.num(d.get("account_id"), 0) == c.accountId())) {
            throw new Call.Fail(308, "not bound");
        }
        return null;
    }

    // ---- Wi-Fi scales

    /**
     * Binds the scale to the account (one scale per account). A scale bound elsewhere needs a
     * share code its owner made for it.
     */
    private Object bindScale(Call c) throws Call.Fail {
        String mac = c.need("mac");
        String code = c.str("sharecode");
        boolean elsewhere = false;
        for (Map<String, Object> s : store.scales) {
            if (mac.equals(s.get("mac"))) {
                if (Store.num(s.get("account_id"), 0) == c.accountId()) {
                    return null;
                }
                elsewhere = true;
            }
        }
        if (code != null) {
            Map<String, Object> shared = store.sharecodes.get(code);
            if (shared == null || !mac.equals(shared.get("mac"))) {
                throw new Call.Fail(309, "bad share code");
            }
            if (Store.num(shared.get("expiredAt"), 0) < System.currentTimeMillis()) {
                throw new Call.Fail(315, "share code expired");
            }
        } else if (elsewhere) {
            throw new Call.Fail(306, "bound by another account");
        }
        store.scales.removeIf(s -> Store.num(s.get("account_id"), 0) == c.accountId());
        store.scales.add(Store.rec("mac", mac, "product_id", c.num("product_id", 0), "account_id", c.accountId()));
        return null;
    }

    private Object scaleOf(Call c) throws Call.Fail {
        Map<String, Object> scale = ownScale(c, null);
        if (scale == null) {
            throw new Call.Fail(506, "No Wi-Fi scale is bound.");
        }
        return Store.rec("mac", scale.get("mac"), "product_id", scale.get("product_id"));
    }

    private Object unbindScale(Call c) throws Call.Fail {
        Map<String, Object> scale = ownScale(c, c.need("mac"));
        if (scale == null) {
            throw new Call.Fail(308, "not bound");
        }
        store.scales.remove(scale);
        return null;
    }

    /**
     * Base64 of {"mac", "productId", "aid", "expiredAt"}: what the app shows as a QR code and
     * another account binds with until expiredAt (ms).
     */
    private Object sharecode(Call c) throws Call.Fail {
        Map<String, Object> scale = ownScale(c, c.need("mac"));
        if (scale == null) {
            throw new Call.Fail(308, "not bound");
        }
        Map<String, Object> content = Store.rec("mac", scale.get("mac"), "productId", String.valueOf(scale.get("product_id")),
                "aid", String.valueOf(c.accountId()), "expiredAt", c.num("expiredAt", 0));
        String code;
        try {
            code = Base64.getEncoder().encodeToString(StubServer.JSON.writeValueAsString(content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Call.Fail(500, e.toString());
        }
        store.sharecodes.put(code, content);
        return code;
    }

    /**
     * Locks the scale for timeout seconds: its readings then go to this account only.
     */
    private Object lock(Call c) throws Call.Fail {
        String mac = c.need("mac");
        if (ownScale(c, mac) == null) {
            throw new Call.Fail(308, "not bound");
        }
        Map<String, Object> lock = store.locks.get(mac);
        if (lock != null && Store.num(lock.get("account_id"), 0) != c.accountId()
                && Store.num(lock.get("until"), 0) > System.currentTimeMillis()) {
            throw new Call.Fail(503, "The scale is in use by another member.");
        }
        store.locks.put(mac, Store.rec("account_id", c.accountId(),
                "until", System.currentTimeMillis() + c.num("timeout", 60) * 1000));
        return null;
    }

    private Object unlock(Call c) throws Call.Fail {
        Map<String, Object> lock = store.locks.get(c.need("mac"));
        if (lock != null && Store.num(lock.get("account_id"), 0) == c.accountId()) {
            store.locks.remove(c.need("mac"));
        }
        return null;
    }

    private Map<String, Object> ownScale(Call c, String mac) {
        for (Map<String, Object> s : store.scales) {
            if (Store.num(s.get("account_id"), 0) == c.accountId() && (mac == null || mac.equals(s.get("mac")))) {
                return s;
            }
        }
        return null;
    }

    // ---- uploads

    /**
     * The uploaded picture ("file"): data is its name on this server, the envelope's size its
     * "width,height".
     */
    private Object resource(Call c) throws Call.Fail {
        byte[] file = c.files.get("file");
        if (file == null) {
            throw new Call.Fail(109, "missing file");
        }
        String size = "1,1";
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            if (image != null) {
                size = image.getWidth() + "," + image.getHeight();
            }
        } catch (Exception ignored) {
            // not a picture ImageIO reads: the size stays square
        }
        c.extra.put("size", size);
        return saveResource(file);
    }

    /**
     * Keeps the picture where the app's ImageLoad looks for a server path: icon/{name}.
     */
    private String saveResource(byte[] bytes) {
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = store.nextId() + (png ? ".png" : ".jpg");
        store.statics.put("icon/" + name, bytes);
        return name;
    }
}
