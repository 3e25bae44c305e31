/*
 * A lazily created, process-wide holder of the application context, built on the first getInstance
 * call.
 */
package com.taltenia.app.storage;

import android.content.Context;

/**
 * One per process, made by AutoDataApplication and kept with the application context.
 */
public class DataStore {
    private static DataStore instance;
    private final Context context;

    private DataStore(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not held.
        this.context = context.getApplicationContext();
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DataStore(context);
        }
        return instance;
    }
}
