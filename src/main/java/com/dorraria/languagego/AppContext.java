/*
 * Assigns mApplication before starting the managers, so it is already set when
 * LanguageManager.init and InfoManager.loadUserInfo run. It also keeps a count of started
 * activities through one lifecycle callback object.
 */
package com.dorraria.languagego;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;

/**
 * The application: starts the language lists and the user's profile, and tracks whether any of
 * the app's screens is in the foreground.
 */
public class AppContext extends Application {
    public static AppContext mApplication;
    /**
     * Started minus stopped activities. Only the callbacks below change it, and they run on the
     * main thread.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Switching screens keeps the count above 0 because the new activity starts before
                // the old one stops, so going from A to B counts 1, 2, 1 and never 0.
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        LanguageManager.getInstance().init();
        InfoManager.getInstance().loadUserInfo();
    }

    /** Whether one of the app's activities is visible. */
    public boolean isForgroundForApp() {
        return startedActivities > 0;
    }
}
