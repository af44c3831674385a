package com.vise.baseble;

import android.content.Context;

/**
 * Stand-in for the ViseBle Bluetooth LE library, which no registry serves: the configuration and the
 * initialisation that the app calls.
 */
public class ViseBle {
    private static final ViseBle INSTANCE = new ViseBle();
    private static final BleConfig CONFIG = new BleConfig();
    private Context context;

    public static BleConfig config() {
        return CONFIG;
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
