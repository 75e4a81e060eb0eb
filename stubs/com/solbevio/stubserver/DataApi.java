/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * Measurements of the roles ("mdata": weight, bp, bsl, food, exercise) and the food catalogue.
 */
package com.solbevio.stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A measurement is stored as the app sends it (its mtype names the kind), with the account, a
 * server id and a sync mark (ms) of its last change; a deletion leaves a mark too, so that
 * "sync" tells a device what was added and deleted since its lastsync. Lists come newest first by
 * the measurement's time (weight_time, else measure_time, else date).
 */
final class DataApi {

    private final Store store;

    private DataApi(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        DataApi d = new DataApi(s.store);
        s.route("PUT", "v3/mdata", true, d::upload);
        s.route("GET", "v3/mdata", true, d::query);
        s.route("POST", "v3/mdata", true, d::action);
        s.route("DELETE", "v3/mdata/(\\w+)/([\\d-]+)", true, d::delete);
        s.route("GET", "v3/mdata/stats", true, d::stats);
        s.route("GET", "v3/search/food", false, d::searchFood);
        s.route("GET", "v3/food", false, d::food);
    }

    /**
     * Stores each item (a known id updates it) and answers them, in the order sent, with ids.
     */
    private Object upload(Call c) throws Call.Fail {
        List<Map<String, Object>> items = Store.maps(c.list("mdata"));
        for (Map<String, Object> item : items) {
            ownRole(c, Store.num(item.get("role_id"), 0));
            if (item.get("mtype") == null) {
                throw new Call.Fail(109, "missing mtype");
            }
        }
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> old = mine(c, Store.num(item.get("id"), 0));
            long id = old != null ? Store.num(old.get("id"), 0) : store.nextId();
            Map<String, Object> record = new LinkedHashMap<>(item);
            record.put("id", id);
            record.put("account_id", c.accountId());
            record.put("_sync", store.stamp());
            store.mdata.put(id, record);
            stored.add(Store.out(record));
        }
        return stored;
    }

    /**
     * GET: the account's items of the mtypes (comma list) of role_id (0 = all roles) from start to
     * end, all of them, the cnt newest, or those of the cnt_by_days newest days.
     */
    private Object query(Call c) {
        Set<String> mtypes = new HashSet<>(Arrays.asList(String.valueOf(c.str("mtype")).split(",")));
        long role = c.num("role_id", 0);
        long start = c.num("start", 0);
        long end = c.num("end", Long.MAX_VALUE);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : newestFirst()) {
            long t = time(m);
            if (Store.num(m.get("account_id"), 0) == c.accountId() && mtypes.contains(String.valueOf(m.get("mtype")))
                    && (role == 0 || Store.num(m.get("role_id"), 0) == role) && t >= start && t <= end) {
                found.add(Store.out(m));
            }
        }
        long cnt = c.num("cnt", 0);
        long days = c.num("cnt_by_days", 0);
        if (cnt > 0 && found.size() > cnt) {
            found = found.subList(0, (int) cnt);
        } else if (days > 0) {
            Set<String> kept = new HashSet<>();
            List<Map<String, Object>> inDays = new ArrayList<>();
            for (Map<String, Object> m : found) {
                String day = day(time(m));
                if (kept.contains(day) || kept.size() < days) {
                    kept.add(day);
                    inDays.add(m);
                }
            }
            found = inDays;
        }
        return Store.rec("lastsync", store.stamp(), "mdata", found);
    }

    /**
     * POST with action "sync" (what changed since lastsync: [mtype, id] pairs) or "download" (the
     * items of the ids mids).
     */
    private Object action(Call c) throws Call.Fail {
        String mtype = c.need("mtype");
        if ("download".equals(c.str("action"))) {
            Set<Long> ids = new HashSet<>();
            for (Object id : c.list("mids") == null ? List.of() : c.list("mids")) {
                ids.add(Store.num(id, 0));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> m : newestFirst()) {
                if (ids.contains(Store.num(m.get("id"), 0)) && Store.num(m.get("account_id"), 0) == c.accountId()
                        && mtype.equals(m.get("mtype"))) {
                    items.add(Store.out(m));
                }
            }
            return items;
        }
        if (!"sync".equals(c.str("action"))) {
            throw new Call.Fail(109, "unknown action");
        }
        long role = Store.num(ownRole(c, c.num("role_id", 0)).get("id"), 0);
        long lastsync = c.num("lastsync", 0);
        long start = c.num("start", 0);
        long end = c.num("end", Long.MAX_VALUE);
        List<Object> added = new ArrayList<>();
        for (Map<String, Object> m : store.mdata.values()) {
            if (Store.num(m.get("role_id"), 0) == role && mtype.equals(m.get("mtype"))
                    && Store.num(m.get("_sync"), 0) > lastsync && time(m) >= start && time(m) <= end) {
                added.add(List.of(mtype, m.get("id")));
            }
        }
        List<Object> deleted = new ArrayList<>();
        for (Map<String, Object> m : store.mdataDeleted) {
            if (Store.num(m.get("role_id"), 0) == role && mtype.equals(m.get("mtype"))
                    && Store.num(m.get("_sync"), 0) > lastsync) {
                deleted.add(List.of(mtype, m.get("id")));
            }
        }
        return Store.rec("lastsync", store.stamp(), "added", added, "deleted", deleted);
    }

    private Object delete(Call c) {
        for (String id : c.group(2).split("-")) {
            Map<String, Object> m = mine(c, Store.num(id, 0));
            if (m != null && c.group(1).equals(m.get("mtype"))) {
                store.mdata.remove(Store.num(id, 0));
                store.mdataDeleted.add(Store.rec("id", m.get("id"), "mtype", m.get("mtype"),
                        "role_id", m.get("role_id"), "_sync", store.stamp()));
            }
        }
        return null;
    }

    /**
     * For each mtype asked (comma list), the days ("yyyy-MM-dd", rising) from start to end on which
     * role_id has items: {"food": ["2024-05-01", ...], "exercise": [...]}.
     */
    private Object stats(Call c) {
        long role = c.num("role_id", 0);
        long start = c.num("start", 0);
        long end = c.num("end", Long.MAX_VALUE);
        Map<String, Object> days = new LinkedHashMap<>();
        for (String mtype : String.valueOf(c.str("mtype")).split(",")) {
            Set<String> set = new TreeSet<>();
            for (Map<String, Object> m : store.mdata.values()) {
                long t = time(m);
                if (Store.num(m.get("account_id"), 0) == c.accountId() && Store.num(m.get("role_id"), 0) == role
                        && mtype.equals(m.get("mtype")) && t >= start && t <= end) {
                    set.add(day(t));
                }
            }
            days.put(mtype, new ArrayList<>(set));
        }
        return days;
    }

    // ---- food catalogue

    private Object searchFood(Call c) {
        String term = String.valueOf(c.str("term")).toLowerCase();
        List<Object> hits = new ArrayList<>();
        for (Map<String, Object> food : store.foods) {
            if (String.valueOf(food.get("name")).toLowerCase().contains(term) && hits.size() < c.num("cnt", 100)) {
                hits.add(Store.rec("id", food.get("id"), "name", food.get("name"), "brand", food.get("brand"),
                        "unitList", food.get("unitList")));
            }
        }
        return hits;
    }

    /**
     * The nutrients of one food (per 100 g).
     */
    private Object food(Call c) throws Call.Fail {
        for (Map<String, Object> food : store.foods) {
            if (Store.num(food.get("id"), 0) == c.num("id", 0)) {
                Map<String, Object> detail = new LinkedHashMap<>(food);
                detail.remove("brand");
                detail.remove("unitList");
                return detail;
            }
        }
        throw new Call.Fail(121, "no such food");
    }

    // ---- helpers

    private Map<String, Object> ownRole(Call c, long id) throws Call.Fail {
        Map<String, Object> role = store.roles.get(id);
        if (role == null || Store.num(role.get("account_id"), 0) != c.accountId()) {
            throw new Call.Fail(117, "no such member");
        }
        return role;
    }

    private Map<String, Object> mine(Call c, long id) {
        Map<String, Object> m = store.mdata.get(id);
        return m != null && Store.num(m.get("account_id"), 0) == c.accountId() ? m : null;
    }

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> all = new ArrayList<>(store.mdata.values());
        all.sort(Comparator.comparingLong(DataApi::time).reversed());
        return all;
    }

    /**
     * The measurement's time in ms (local time zone), 0 when it has none.
     */
    static long time(Map<String, Object> m) {
        for (String key : new String[]{"weight_time", "measure_time", "date"}) {
            Object value = m.get(key);
            if (value != null && !value.toString().isEmpty()) {
                String text = value.toString();
                try {
                    return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text).getTime();
                } catch (ParseException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ms);
    }
}
