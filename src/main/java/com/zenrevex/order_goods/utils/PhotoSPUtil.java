/*
 * Lazily builds one shared holder for the private "photoInfo" preferences file and an editor
 * opened on it; getInstance is its only public member.
 */
package com.zenrevex.order_goods.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PhotoSPUtil {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static PhotoSPUtil instance;

    private PhotoSPUtil(Context context) {
        preferences = context.getSharedPreferences("photoInfo", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Only the first call's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static PhotoSPUtil getInstance(Context ctx) {
        if (null == instance) {
            instance = new PhotoSPUtil(ctx);
        }
        return instance;
    }

}
