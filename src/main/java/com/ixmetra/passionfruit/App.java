/*
 * Application entry point that sets up the LitePal database and the preferences wrapper before any
 * activity runs.
 */
package com.ixmetra.passionfruit;

import android.app.Application;

import com.ixmetra.passionfruit.db.PreferencesWrapper;

import org.litepal.LitePal;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        PreferencesWrapper.init(this);
    }
}
