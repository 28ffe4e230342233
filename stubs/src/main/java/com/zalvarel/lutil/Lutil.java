// Stands in for Lutil of the maker's library lutil (not served): the app-wide context and preferences.
package com.zalvarel.lutil;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the application context and the default preferences for the other lutil classes.
 */
public class Lutil {

    public static Context context;
    public static SharedPreferences preferences;

    /**
     * Called once from the Application before any screen runs.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
