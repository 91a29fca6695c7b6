package com.baidu.appx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The SDK's own files (res_bdappx/...), shipped as Java resources beside its classes.
 */
public class ResourceLoader {
    public static InputStream open(String path, Context context) {
        // Without a context the SDK's own class loader is searched; an unknown path gives null.
        ClassLoader loader = context != null ? context.getClassLoader() : ResourceLoader.class.getClassLoader();
        return loader.getResourceAsStream(path);
    }

    // loadObj: an object whose class loader holds the resource
    public static Bitmap loadResource(String path, Object loadObj, Resources res) {
        // loadObj must be non-null. The stream is closed even if decoding throws; undecodable data
        // gives null.
        InputStream stream = loadObj.getClass().getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeResourceStream(res, null, stream, null, null);
        } finally {
            StorageUtil.closeQuietly(stream);
        }
    }
}
