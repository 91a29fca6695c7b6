package com.ms.mscalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher as a fresh install would, with Robolectric as the host and the
 * config-server stand-in behind the http proxy setting. Prints each screen's texts and saves a
 * screenshot under target/screens/. An example of the host's part, not a test: README has the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        ConfigServer server = TestKit.serve();
        try {
            // A fresh run has no agreement file, so the splash leads to Xieyi first.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity xieyi = follow(splash, "1-agreement");
            xieyi.findViewById(R.id.xieyi_btn).performClick();
            Activity splash2 = follow(xieyi, "2-splash");
            // Waits up to 10 s for contact.txt, then goes on either way.
            for (int i = 0; i < 100 && !new File(splash2.getFilesDir(), "contact.txt").exists(); i++) {
                Thread.sleep(100);
            }
            Activity next = follow(splash2, "3-open-screen");
            // Ad screens start the next activity after a delay, so each gets up to 8 s of looper
            // clock before it is followed.
            while (!(next instanceof MainActivity)) {
                for (int i = 0; i < 80 && shadowOf(next).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                next = follow(next, "4-" + next.getClass().getSimpleName());
            }
            // The main screen may use either pager id; whichever is present is used.
            ViewPager pager = next.findViewById(R.id.mViewPager);
            if (pager == null) {
                pager = next.findViewById(R.id.mViewPagerCheck);
            }
            AlphaTabsIndicator tabs = next.findViewById(R.id.alphaIndicator);
            for (int tab = 0; tab < 4; tab++) {
                ((ViewGroup) tabs).getChildAt(tab).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(next, "5-main-tab" + pager.getCurrentItem());
            }
        } finally {
            server.stop();
        }
    }

    /** The activity that {@code from} started, created and shown. */
    private static Activity follow(Activity from, String name) throws Exception {
        // Takes the intent off the queue, so each started activity is followed once. Fails if
        // nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs posted work so the shot shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        show(next, name);
        return next;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        texts(root);
        // Forces a 480 by 800 layout so the shot has that size whatever the window reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Real pixels here need the native graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view) {
        // Hidden views and their children are skipped, and only non-empty texts print.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
