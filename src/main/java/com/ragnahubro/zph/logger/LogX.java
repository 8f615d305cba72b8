package com.ragnahubro.zph.logger;

import android.util.Log;

public class LogX {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
