package com.jalrovo.smsforwarder;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** The settings file and the forwarding log that MainActivity, LogActivity and SmsReceiver share. */
final class Storage {
    static final String PREFS_NAME = "settings";
    static final String KEY_URL = "url";
    static final String KEY_ENABLED = "enabled";
    static final String LOG_FILE = "forward_log.txt";

    private Storage() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static File logFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE);
    }
}
