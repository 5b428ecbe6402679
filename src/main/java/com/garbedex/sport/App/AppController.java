package com.garbedex.sport.App;

import android.app.Application;

/**
 * The application: keeps the package name for the store link and whether an activity is
 * visible, which InternetConnector_Receiver reads before it broadcasts.
 */
public class AppController extends Application {

    public static String PACKAGE_NAME;

    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        PACKAGE_NAME = getPackageName();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
