/*
 * Starts the app's Parse backend: it registers Channel as a ParseObject subclass, then initializes
 * Parse against Config.serverUrl.
 */
package com.daldetia.foodt;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;

public class Appslkk extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before initialize so that queries return Channel objects.
        ParseObject.registerSubclass(Channel.class);

        Parse.Configuration.Builder builder = new Parse.Configuration.Builder(this);
        builder.server(Config.serverUrl);
        builder.applicationId("");
        builder.clientKey("");

        Parse.initialize(builder.build());
    }
}
