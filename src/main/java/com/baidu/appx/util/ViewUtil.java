/*
 * Static view helpers: dp and sp to pixel conversion, an image view from a local file or a named
 * resource, GIF detection by header, bitmap to plain or nine-patch drawable, and color parsing
 * with a fallback. loadView sniffs a file, giving GIF data to a MediaView and other images to
 * bitmapToImageView. bitmapToDrawable reads nine-patch padding through getNinePatchPadding and
 * readLittleEndianInt.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.baidu.appx.widget.MediaView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ViewUtil {

    public static float dpToPx(float dp, Context context){
        // A null context falls back to the system display metrics. At density 2.0, 16 dp gives 32
        // px.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float spToPx(float sp, Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Returns null for an empty path, a null context, a missing file, a directory or an unopenable
     * file. A path starting with / is a file; anything else is a resource name for ResourceLoader.
     */
    public static View loadView(String path, Context context, Object loadObj) {
        if (path == null || path.length() <= 0 || context == null) {
            return null;
        }

        // local file
        if (path.startsWith("/")) {
            File file = new File(path);

            if (file.exists() && !file.isDirectory()) {
                InputStream stream = null;

                try {
                    stream = new BufferedInputStream(new FileInputStream(file));
                } catch (Exception e) {
                    AdLog.log(e);
                }

                if (stream == null) {
                    return null;
                }

                // The extension check short-circuits; otherwise isGifStream peeks at the header
                // and resets, so MediaView still reads from the first byte.
                if (path.endsWith(".gif") || isGifStream(stream)) {
                    MediaView view = new MediaView(context);
                    view.setScaleMode(MediaView.ScaleMode.COVER);
                    view.setInputStream(stream);

                    return view;
                } else {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Equal source and target densities keep BitmapFactory from scaling the bitmap
                    // while decoding.
                    options.inDensity = metrics.densityDpi;
                    options.inTargetDensity = metrics.densityDpi;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    ImageView view = ViewUtil.bitmapToImageView(bitmap, context);
                    StorageUtil.closeQuietly(stream);
                    return view;
                }
            }

            return null;
        } else { // resource

            if (null == loadObj) {
                loadObj = new ViewUtil();
            }

            Bitmap bitmap = ResourceLoader.loadResource(path, loadObj, context.getResources());
            return ViewUtil.bitmapToImageView(bitmap, context);
        }
    }

    public static void setViewScaleType(View view, ImageView.ScaleType scaleType) {
        if (view == null) {
            return;
        }

        if (ImageView.class.isInstance(view)) {
            ((ImageView)view).setScaleType(scaleType);
        } else if (MediaView.class.isInstance(view)) {
            ((MediaView)view).setScaleType(scaleType);
        }
    }

    public static ImageView bitmapToImageView(Bitmap resBmp, Context context) {
        if (resBmp == null || context == null) {
            AdLog.log("ViewUtil", "not found bmp or context");
            return null;
        }

        ImageView view = new ImageView(context);
        view.setImageBitmap(resBmp);
        view.setScaleType(ImageView.ScaleType.CENTER);

        // A new view has no size before layout, so it gets bounds matching the bitmap, e.g. 0,0 to
        // 120,80 for a 120 by 80 bitmap, letting callers read a size at once.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.layout(0, 0, resBmp.getWidth(), resBmp.getHeight());
        }

        return view;
    }

    public static boolean isGifStream(InputStream stream) {
        if (stream == null) {
            return false;
        }

        byte b[] = new byte[6];

        try {
            // mark and reset rely on a stream that supports marks, like the BufferedInputStream
            // from loadView; where reset throws, the catch returns false.
            stream.mark(b.length);
            int count = stream.read(b, 0, b.length);
            stream.reset();

            if (count < b.length) {
                return false;
            }

            // 确定是否是GIF类型
            String header = new String(b);

            if (header.compareTo("GIF89a") == 0
                    || header.compareTo("GIF87a") == 0) {

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap, Resources res) {

        if (bitmap == null || res == null) {
            return null;
        }

        byte[] chunk = bitmap.getNinePatchChunk();

        if (chunk == null) {
            return new BitmapDrawable(res, bitmap);
        }

        Rect padding = ViewUtil.getNinePatchPadding(chunk);
        return new NinePatchDrawable(res, bitmap, chunk, padding, null);
    }

    /**
     * Padding is read as four little-endian ints at byte offsets 12, 16, 20 and 24, in the order
     * left, right, top, bottom; a side whose bytes run past the chunk's end stays 0.
     */
    public static Rect getNinePatchPadding(byte[] chunk) {

        Rect rect = new Rect();

        rect.left = ViewUtil.readLittleEndianInt(chunk, 12);
        rect.right = ViewUtil.readLittleEndianInt(chunk, 16);
        rect.top = ViewUtil.readLittleEndianInt(chunk, 20);
        rect.bottom = ViewUtil.readLittleEndianInt(chunk, 24);

        return rect;
    }

    public static int readLittleEndianInt(byte data[], int start) {

        if (data == null || data.length < start + 4 || start < 0) {
            return 0;
        }

        int ret = 0;

        // Walking from the highest byte down makes it most significant: bytes 01 02 00 00 give
        // 0x0201, that is 513.
        for (int i = start + 3; i >= start; --i) {
            ret <<= 8;
            // The 0xFF mask undoes sign extension; without it a byte 0xFF would OR in -1 and set
            // every bit.
            ret |= data[i] & 0xFF;
        }

        return ret;
    }

    /**
     * Null, empty or unparsable input returns defaultColor; Color.parseColor takes forms like
     * #RRGGBB, #AARRGGBB or names, so blue gives 0xFF0000FF.
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        if (color != null && color.length() > 0) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                AdLog.log(e);
                return defaultColor;
            }
        }

        return defaultColor;
    }
}
