/*
 * The Application stores itself in a static field so helpers can reach a context. It then starts
 * Firebase Analytics, the SDK initializer and the analytics setup, before any activity runs.
 */
package com.tellevio.reward.gamebox.gamebox_component;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.bootstrap.AnalyticsSetup;
import app.bootstrap.SdkInitializer;

public class App extends Application {
    public static App application;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since the initializers below and GameUtils read App.application.
        application = this;
        analytics = FirebaseAnalytics.getInstance(this);
        SdkInitializer.init(this);
        AnalyticsSetup.init(this);
    }
}
