package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's entry point, which no registry serves: the push service is not rebuilt, so init
 * only keeps the application context.
 */
public class JPushInterface {
    private static Context context;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }
}
