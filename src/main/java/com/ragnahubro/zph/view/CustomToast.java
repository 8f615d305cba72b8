package com.ragnahubro.zph.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static Toast makeXText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
