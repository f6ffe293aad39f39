package com.zenrevex.order_goods.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * WebViews of two processes of one app can't share a data folder, so each process other than the
 * main one gets its own through a suffix of its process name.
 */
public class WebViewProcessUtil {

    public static void handleWvDir(Context context) {
        // Before Android 9 there is no suffix to set; the main process keeps the default folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = Application.getProcessName();
        if (processName != null && !processName.equals(context.getPackageName())) {
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
