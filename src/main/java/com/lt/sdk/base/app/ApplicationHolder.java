/*
 * Holds one process-wide Application in a static field; it reads null until setCurrApplication is
 * called, and each set replaces the last.
 */
package com.lt.sdk.base.app;

import android.app.Application;

/**
 * The SDK's application sets itself here when it starts.
 */
public class ApplicationHolder {
    private static Application currApplication;

    public static Application getCurrApplication() {
        return currApplication;
    }

    public static void setCurrApplication(Application application) {
        currApplication = application;
    }
}
