/*
 * Keeps the application context in a static field, hands it to WebViewProcessUtil.handleWvDir at
 * startup, and tracks how many activities are started. When the count rises from 0 to 1 it starts
 * BDLocationManager's location, and when it falls back to 0 it stops it, so location runs only
 * while some activity of the app is visible.
 */
package com.zenrevex.order_goods;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zenrevex.order_goods.map.BDLocationManager;
import com.zenrevex.order_goods.utils.WebViewProcessUtil;

public class MyApp extends Application {
    private static final String TAG = "MyApp";
    /**
     * Set in onCreate, so getContext returns null before the application is created; setContext
     * replaces it for every caller.
     */
    private static Context mContext;
    /**
     * Number of activities past onStart and not yet stopped.
     */
    private int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the callbacks are registered, because they pass mContext to
        // BDLocationManager.
        mContext = getApplicationContext();
        WebViewProcessUtil.handleWvDir(mContext);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        MyApp.mContext = mContext;
    }

    private class MyActivityLifecycleCallbacks implements    ActivityLifecycleCallbacks{

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When one activity opens another, the new one starts before the old one stops, so the
            // count goes 1, 2, 1 and location keeps running.
            activityCount++;
            if (activityCount ==1)//这个判断是当前应用处于前台
            {
                Log.e(TAG, "应用处于前台，定位上传服务开启");
                BDLocationManager.getInstance(mContext).startLocation();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the last stop, which brings the count to 0, turns location off.
            activityCount--;
            if (activityCount ==0)//这个判断是当前应用处于后台
            {
                Log.e(TAG, "应用已经退到后台，定位上传服务停止");
                BDLocationManager.getInstance(mContext).stopLocation();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }
}
