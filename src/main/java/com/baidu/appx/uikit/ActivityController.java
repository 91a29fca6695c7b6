package com.baidu.appx.uikit;

import android.app.Activity;
import android.os.Bundle;

/**
 * What runs inside a BDActivity: it hears the activity's life.
 */
public interface ActivityController {
    /**
     * Hands over the hosting activity, on which the controller may set its content view.
     */
    void attach(Bundle state, Activity activity);

    void start();

    void resume();

    void pause();

    void stop();

    void restoreState(Bundle state);

    void saveState(Bundle state);

    void destroy();

    void attachedToWindow();

    // true when the controller handled the back key
    boolean onBackPressed();

    void finish();
}
