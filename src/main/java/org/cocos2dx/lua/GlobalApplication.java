/*
 * Application subclass that stores itself in a static field and sets up AppsFlyer in onCreate,
 * before any activity starts.
 */
package org.cocos2dx.lua;

import android.app.Application;

import org.brisarex.sdk.AppsflyerSdk;

public class GlobalApplication extends Application {

    private static GlobalApplication application;

    @Override
    public void onCreate() {

        super.onCreate();

        application = this;

        //Appsflyer
        initAppsflyer();
    }

    //初始化Appsflyer
    private void initAppsflyer() {

        AppsflyerSdk.init(GlobalApplication.this);
    }
}
