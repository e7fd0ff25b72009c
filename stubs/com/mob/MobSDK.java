// Stand-in for MobSDK: init(Context) keeps the application context, which MobPush hands to its receivers.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
