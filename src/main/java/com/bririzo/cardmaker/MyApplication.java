package com.bririzo.cardmaker;

import android.app.Application;

import c.d.j0;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // Runs once per process start, before any activity is created.
        super.onCreate();
        j0.g builder = j0.e(this);
        builder.a(j0.p.Notification);
        builder.a(true);
        builder.a();
    }

}
