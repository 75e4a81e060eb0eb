/*
 * Stand-in for the app's HTTP server (the "v3" API behind HttpsEngine), which cannot be had.
 * One request as the handlers see it.
 */
package com.solbevio.stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method, path groups, query and body of one call, the caller's account (null without a valid
 * token) and what the answer carries besides data: extra envelope fields and response headers.
 */
final class Call {

    /**
     * A refused call: its code and message go into the envelope.
     */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final String method;
    final Map<String, String> query;
    final Map<String, Object> body;
    final Map<String, byte[]> files;
    final Map<String, String> heads;
    String[] groups = new String[0];
    Map<String, Object> account;
    final Map<String, Object> extra = new HashMap<>();
    final Map<String, String> answerHeads = new HashMap<>();

    Call(String method, Map<String, String> query, Map<String, Object> body, Map<String, byte[]> files,
         Map<String, String> heads) {
        this.method = method;
        this.query = query;
        this.body = body;
        this.files = files;
        this.heads = heads;
    }

    String group(int i) {
        return groups[i];
    }

    long groupLong(int i) {
        return Long.parseLong(groups[i]);
    }

    /**
     * A parameter from the body, else from the query.
     */
    Object get(String name) {
        Object v = body.get(name);
        return v != null ? v : query.get(name);
    }

    String str(String name) {
        Object v = get(name);
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    long num(String name, long def) {
        return Store.num(get(name), def);
    }

    String need(String name) throws Fail {
        String v = str(name);
        if (v == null) {
            throw new Fail(109, "missing " + name);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    List<Object> list(String name) {
        Object v = body.get(name);
        return v instanceof List ? (List<Object>) v : null;
    }

    long accountId() {
        return Store.num(account.get("id"), 0);
    }
}
