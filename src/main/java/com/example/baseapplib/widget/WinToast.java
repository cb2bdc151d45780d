/*
 * Shows a short Toast; UpdateHelper calls it only through its main-thread handler.
 */
package com.example.baseapplib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示信息
 */
public class WinToast {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
