/*
 * Keeps one Baidu location client per process and posts every fix it reports to the position
 * endpoint. getInstance creates the manager once around the application context. startLocation
 * builds and configures the client with its listener on first use and starts it, stopLocation
 * stops it, and the started flag turns repeated calls into no-ops. Each non-null fix flows through
 * uploadPosition, which posts the saved user id and the coordinates as JSON on OkHttp's threads
 * and only logs failures.
 */
package com.zenrevex.order_goods.map;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zenrevex.order_goods.utils.Constants;
import com.zenrevex.order_goods.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One location client for the whole app: while started, each fix is posted with the saved user id
 * to UPLOAD_POSITION_URL.
 */
public class BDLocationManager {
    private static final String TAG = "BDLocationManager";
    private static BDLocationManager instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private LocationClient mLocationClient;
    private boolean started;

    private BDLocationManager(Context context) {
        // The application context outlives every screen, so the process-wide singleton holds on to
        // no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BDLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new BDLocationManager(context);
        }
        return instance;
    }

    /**
     * A second start while running changes nothing, so only one client ever runs.
     */
    public void startLocation() {
        if (started) return;
        // The client and its listener are made on the first start only and reused after a stop, so
        // the listener is registered once.
        if (mLocationClient == null) {
            try {
                mLocationClient = new LocationClient(context);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            LocationClientOption option = new LocationClientOption();
            option.setOpenGnss(true);
            option.setCoorType("bd09ll");
            // Asks for one fix every 5000 ms while running.
            option.setScanSpan(5000);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null) {
                        uploadPosition(location);
                    }
                }
            });
        }
        started = true;
        mLocationClient.start();
    }

    public void stopLocation() {
        if (!started) return;
        // The client is kept for the next startLocation.
        started = false;
        mLocationClient.stop();
    }

    private void uploadPosition(BDLocation location) {
        Map<String, Object> map = new HashMap<>();
        // The user id is read again for each fix, so a newly saved id applies from the next upload
        // on.
        map.put("userId", SPUtils.getInstance(context).getUserId());
        map.put("lat", location.getLatitude());
        map.put("lon", location.getLongitude());
        // Gson writes the map as one object, e.g. {"userId":"u-7","lat":22.5,"lon":113.9}, with
        // keys in HashMap order.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url(Constants.UPLOAD_POSITION_URL)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged; that fix is neither retried nor kept.
                Log.e(TAG, "位置上传失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }
}
