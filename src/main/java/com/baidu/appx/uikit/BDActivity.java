/*
 * Hosts an ActivityController in a generic activity. launch parks the controller in a static
 * SparseArray under a fresh key and passes the key in the intent. The started instance takes it
 * out of the array in onCreate and forwards lifecycle, back and finish calls to it. A save puts it
 * back under the same key, and onDestroy drops it unless the configuration is changing.
 */
package com.baidu.appx.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class BDActivity extends Activity {
    /**
     * Controllers waiting for an activity instance to pick them up, keyed by the value sent in the
     * intent extra; being static, entries outlive any one activity.
     */
    protected static SparseArray<ActivityController> controllers
            = new SparseArray<ActivityController>(4);
    protected static int controllerCounter = 0;

    private ActivityController controller = null;
    private int controllerKey = 0;

    public static boolean launch(Context context, ActivityController controller) {
        if (context == null || controller == null) {
            return false;
        }

        ++controllerCounter;

        // Incrementing past Integer.MAX_VALUE wraps to a negative number, so the counter restarts
        // at 1; every reader treats 0 or less as no key.
        if (controllerCounter <= 0) {
            BDActivity.controllerCounter = 1;
        }

        controllers.put(controllerCounter, controller);

        Intent intent = new Intent(context, BDActivity.class);
        intent.putExtra("CtrllerTagKey", controllerCounter);
        context.startActivity(intent);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.restoreControllerKey(savedInstanceState);

        if (controller != null) {
            controller.attach(savedInstanceState, this);
        }
    }

    @Override
    protected void onStart() {
        if (controller != null) {
            controller.start();
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        if (controller != null) {
            controller.resume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.pause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (controller != null) {
            controller.stop();
        }

        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        this.restoreControllerKey(savedInstanceState);

        if (controller != null) {
            controller.restoreState(savedInstanceState);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The array entry was removed when the controller was picked up, so it is stored again
        // under the same key; with the key written to the Bundle, a recreated instance finds it in
        // restoreControllerKey.
        if (controller != null && controllerKey > 0) {
            controller.saveState(outState);
            outState.putInt("CtrllerTagKey", controllerKey);
            controllers.put(controllerKey, this.controller);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // On a configuration change the controller, stored again by onSaveInstanceState, goes on
        // in the recreated activity.
        if (controller != null && !isChangingConfigurations()) {
            controller.destroy();
            controller = null;
        }

        if (controllerKey > 0 && !isChangingConfigurations()) {
            controllers.remove(controllerKey);
            controllerKey = 0;
        }

        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        if (controller != null) {
            controller.attachedToWindow();
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        if (controller == null || !controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    protected void restoreControllerKey(Bundle savedInstanceState) {
        // Reads a key only when none is held, so the call from onRestoreInstanceState after
        // onCreate changes nothing; a saved Bundle wins over the intent.
        if (this.controllerKey <= 0) {
            if (savedInstanceState != null) {
                this.controllerKey = savedInstanceState.getInt("CtrllerTagKey", 0);
            } else if (getIntent() != null) {
                this.controllerKey = getIntent().getIntExtra("CtrllerTagKey", 0);
            }
        }

        if (this.controller == null && this.controllerKey > 0) {
            this.controller = this.controllers.get(this.controllerKey);
            // Removing the entry on pickup keeps the static array from holding the controller
            // while this instance owns it.
            this.controllers.remove(this.controllerKey);
        }
    }

    @Override
    public void finish() {
        if (this.controller != null) {
            this.controller.finish();
        }

        super.finish();
    }

}
