/*
 * Starts location tracking through the shared BDLocationManager instance when created; onBind
 * returns null, so it works only as a started service.
 */
package com.zenrevex.order_goods;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrevex.order_goods.map.BDLocationManager;

/**
 * 上传位置服务，创建时开始定位
 */
public class UploadPositionService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        BDLocationManager.getInstance(this).startLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
