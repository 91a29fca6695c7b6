package com.baidu.appx.uikit.controller;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.appx.uikit.ActivityController;

/**
 * An ActivityController that does nothing; subclasses take the calls they need.
 */
public class BaseController implements ActivityController {
    /**
     * Every method is empty, so a subclass overrides only the calls it needs.
     */
    @Override
    public void attach(Bundle state, Activity activity) {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void saveState(Bundle state) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attachedToWindow() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void finish() {
    }
}
