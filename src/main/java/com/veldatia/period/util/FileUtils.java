/*
 * Resolves the directory for cached network responses as a subfolder of the app cache directory,
 * creating it and any missing parents when absent.
 */
package com.veldatia.period.util;

import com.veldatia.period.App;

import java.io.File;

public class FileUtils {

    private static final String HTTP_CACHE = "http_cache";

    /**
     * 网络请求的缓存目录，在应用自己的缓存目录下，目录不存在时创建。
     */
    public static File getCacheDir() {
        File dir = new File(App.getInstance().getCacheDir(), HTTP_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
