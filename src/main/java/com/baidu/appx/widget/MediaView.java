package com.baidu.appx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.baidu.appx.util.StorageUtil;

import java.io.InputStream;

/**
 * Plays a GIF, centred, fitted inside the view or covering it.
 */
public class MediaView extends View {
    public enum ScaleMode {
        COVER
    }

    private Movie movie = null;
    private long startTime = 0;
    // null: fit inside
    private ScaleMode scaleMode = null;

    public MediaView(Context context) {
        super(context);
        // Movie draws only on a software layer; with hardware acceleration it stays blank.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        invalidate();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.setScaleMode(scaleType == ImageView.ScaleType.CENTER_CROP ? ScaleMode.COVER : null);
    }

    public void setInputStream(InputStream stream) {
        // Takes the stream and closes it; when it cannot be decoded, movie is null and nothing is
        // drawn.
        this.movie = Movie.decodeStream(stream);
        StorageUtil.closeQuietly(stream);
        this.startTime = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.movie == null || this.movie.width() <= 0 || this.movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks "not started", so playback time counts from the first frame drawn.
        if (this.startTime == 0) {
            this.startTime = now;
        }
        int duration = this.movie.duration();
        // Loops by elapsed time modulo duration, e.g. 2500 ms into a 1000 ms GIF shows 500 ms. A
        // still image (duration 0) stays on frame 0.
        this.movie.setTime(duration > 0 ? (int) ((now - this.startTime) % duration) : 0);

        float scaleX = getWidth() / (float) this.movie.width();
        float scaleY = getHeight() / (float) this.movie.height();
        // Cover takes the larger scale and crops, fit the smaller: a 200x100 GIF in a 400x400 view
        // gets 4 or 2.
        float scale = this.scaleMode == ScaleMode.COVER ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        canvas.save();
        canvas.translate((getWidth() - this.movie.width() * scale) / 2, (getHeight() - this.movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        this.movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            // Keeps redrawing each frame only while there is animation.
            postInvalidateOnAnimation();
        }
    }
}
