/*
 * Runs once per process: it stores the application context that getContext returns and initialises
 * the Facebook SDK.
 */
package com.garrinex.onetapmemorygame;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * The application. It holds the game options that every screen reads, and the context that
 * OptionsManager keeps them through.
 */
public class OneTapMemoryGame extends Application {

    /**
     * Static and shared by every screen; nothing in this class assigns it.
     */
    static OptionsManager optionsManager;

    /**
     * Set in onCreate, so getContext returns null until the application has been created.
     */
    private static Context context;

    static Context getContext() { return context; }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // The SDK's own init provider does not run everywhere (Robolectric installs no providers),
        // and StartActivity needs the SDK initialized for LoginManager.
        FacebookSdk.sdkInitialize(context);
    }
}
