package com.syvolin.yicamerasdkcore.util;

import android.content.Context;

import java.io.File;

/** Paths under the app's own external files folder (the internal one when there is none). */
public class FileUtils {
    public static String getExternalFilesDir(Context context, String relativePath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File file = new File(base, relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        return file.getAbsolutePath();
    }
}
