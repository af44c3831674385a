package com.talnolix.ivrjack.test;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * What test mode collects for the report: the reader model and key, the encoder, the phone, whether
 * the music volume reached its maximum, and the recorded sessions.
 */
public class TestConfig {
    public String name;
    public String key;
    public String encoder;
    public String phone;
    public String app;
    public boolean volumeOk;
    public List sessions = new ArrayList();

    public TestConfig(String name, String key, String encoder, Context context) {
        this.name = name;
        this.key = key;
        this.encoder = encoder;
        this.phone = Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.VERSION.SDK_INT + ")";
        this.app = context.getPackageName();
    }

    public synchronized void report(TestSession session) {
        this.sessions.add(session);
    }
}
