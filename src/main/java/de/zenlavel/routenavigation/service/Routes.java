/*
 * Application subclass holding app-wide static references: the application context, set in
 * onCreate, and a MainActivity supplied by callers.
 */
package de.zenlavel.routenavigation.service;

import android.app.Application;
import android.content.Context;

import de.zenlavel.routenavigation.ui.MainActivity;

public class Routes extends Application {

    /**
     * Null until setMainActivity is called.
     */
    private static MainActivity mainActivity;
    private static Context appContext;

    public static Context getAppContext() {
        return Routes.appContext;
    }

    public static MainActivity getMainActivity() {
        return Routes.mainActivity;
    }

    public static void setMainActivity(MainActivity activity) {
        Routes.mainActivity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored at startup so code without a Context can reach one through getAppContext.
        Routes.appContext = getApplicationContext();
    }
}
