/*
 * Starts the OneSignal SDK when the application is created, shows pushes that arrive in the
 * foreground as notifications, and unsubscribes when notifications are disabled.
 */
package com.bririzo.cardmaker;

import android.app.Application;

import com.onesignal.OneSignal;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

}
