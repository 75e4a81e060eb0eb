package com.solbevio.code;

import java.util.HashMap;
import java.util.Map;

/**
 * Name-to-class look-up for screens that a module cannot import directly (the community module
 * opens app screens by name). The application fills it at start.
 */
public class WholeClasss {

    private static final Map<String, Class<?>> classes = new HashMap<>();

    public static void put(String name, Class<?> cls) {
        classes.put(name, cls);
    }

    /**
     * Returns the class registered under name, or null when none is.
     */
    public static Class<?> get(String name) {
        return classes.get(name);
    }

    /**
     * The same look-up as {@link #get(String)}, as the community screens call it.
     */
    public static Class<?> gets(String name) {
        return get(name);
    }
}
