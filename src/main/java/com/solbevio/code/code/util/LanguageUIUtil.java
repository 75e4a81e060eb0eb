package com.solbevio.code.code.util;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the language-specific pages of the About screens: Chinese for a Chinese system language,
 * English otherwise.
 */
public class LanguageUIUtil {

    private static final String WEB_SITE = "https://www.solbevio.example/";

    private LanguageUIUtil() {
    }

    public static LanguageUIUtil getInstance(Context context) {
        return new LanguageUIUtil();
    }

    private String language() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
    }

    /**
     * The licence page bundled in the app's assets, e.g. "file:///android_asset/license_en.html".
     */
    public String getHtml() {
        return "file:///android_asset/license_" + language() + ".html";
    }

    /**
     * The official website in the same language, e.g. "https://www.solbevio.example/en/".
     */
    public String getWebUrl() {
        return WEB_SITE + language() + "/";
    }
}
