package com.solbevio.code.code.util;

import android.content.Context;

import java.io.File;

/**
 * The settings screen's cache tool: the size of the app's internal and external cache folders,
 * and emptying them.
 */
public class DataCleanManager {

    /**
     * Total cache size as text, e.g. "0.0KB", "12.5KB", "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Empties both cache folders, keeping the folders themselves.
     */
    public static void clearAllCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    private static void clearFolder(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteDirAllFile(child);
            }
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return DecimalFormatUtils.getOne(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return DecimalFormatUtils.getOne(mb) + "MB";
        }
        return DecimalFormatUtils.getOne(mb / 1024) + "GB";
    }
}
