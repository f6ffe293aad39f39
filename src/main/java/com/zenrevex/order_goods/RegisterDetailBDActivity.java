/*
 * Shows an arrival or departure registration for a shop on a Baidu map, using the MapRegisterBean
 * passed in the "data" extra. For a registration already made, it marks the recorded point and the
 * shop and shows the saved time and addresses. Otherwise it locates the device, turns the fix into
 * an address by reverse geocoding, and compares its distance from the shop with the allowed
 * radius. handleLocation stores the result in currentLatlng, positionDistance and positionStatus,
 * and moreInfo and admit read those fields. moreInfo returns the bean to the caller as JSON, while
 * admit posts it to the server and closes only on success.
 */
package com.zenrevex.order_goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenrevex.order_goods.bean.MapRegisterBean;
import com.zenrevex.order_goods.databinding.ActivityRegisterDetailBdBinding;
import com.zenrevex.order_goods.dialog.LoadingDialog;
import com.zenrevex.order_goods.utils.ToastTip;
import com.google.gson.Gson;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDetailBDActivity extends AppCompatActivity {
    ActivityRegisterDetailBdBinding binding;
    RelativeLayout mMapContainer;
    MapRegisterBean registerBean;
    MapView mMapView;
    /**
     * Stays null when the bean has no shop latitude or longitude.
     */
    LatLng shop_latLng;
    /**
     * Allowed distance in metres, from the bean's distanceDifference, or 500 when that is empty.
     */
    double provide_distance;
    private BaiduMap bdMap;
    LocationClient mLocationClient;
    GeoCoder mCoder;
    /**
     * 1 means the last fix was within range; 2 means out of range or no fix yet. Starting at 2
     * makes admit refuse until a fix arrives.
     */
    int positionStatus = 2;
    /**
     * Metres between the last fix and the shop; 0 until the first fix.
     */
    double positionDistance;
    /**
     * Null until the first fix.
     */
    private LatLng currentLatlng;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterDetailBdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mMapContainer = binding.mapContainer;

        Intent intent = getIntent();
        // initView reads this bean right away, so the caller must supply it.
        registerBean = (MapRegisterBean) intent.getSerializableExtra("data");
        initView();
    }

    private void initView() {
        // The map must exist first, because both branches below add markers to bdMap.
        initMap();
        mLoadingDialog = new LoadingDialog(this);
        binding.ivBack.setOnClickListener(v -> onBackPressed());

        // Type 1 is an arrival and anything else a departure. The same test picks the labels in
        // setRegisteredData.
        if (registerBean.getRegisterType() == 1) {
            binding.tvTitle.setText("抵达登记");
        } else {
            binding.tvTitle.setText("离开登记");
        }


        // Both coordinates must be present. Double.parseDouble throws on text that is not a
        // number.
        if (!TextUtils.isEmpty(registerBean.getShopsLat()) && !TextUtils.isEmpty(registerBean.getShopsLon())) {
            shop_latLng = new LatLng(Double.parseDouble(registerBean.getShopsLat()), Double.parseDouble(registerBean.getShopsLon()));
        }
        // Status 1 shows the read-only details; any other value shows the registration form.
        if (registerBean.getRegisterStatus() == 1) {
            binding.detailView.setVisibility(View.VISIBLE);
            setRegisteredData();
        } else {
            binding.registerView.setVisibility(View.VISIBLE);
            initUnRegisterData();
        }

    }

    private void initMap() {

        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.logoPosition(LogoPosition.logoPostionleftBottom);
        // The MapView is created in code so these options apply, then added to fill the container.
        mMapView = new MapView(this, options);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMapContainer.addView(mMapView, params);
        bdMap = mMapView.getMap();
        // 开启定位图层
        bdMap.setMyLocationEnabled(true);
    }

    /**
     * The coder is created before startLocation because every fix calls searchAddressByGeo, which
     * uses mCoder.
     */
    private void initUnRegisterData() {
        // 地址解析
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Only reverse geocoding is requested here, so this callback is left empty.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                handleReverseGeoCodeResult(reverseGeoCodeResult);
            }


        });
        // The fix arrives asynchronously, so the shop marker, warning text and radius below are
        // set before handleLocation runs.
        startLocation();
        addMarker(registerBean.getShopsLat(), registerBean.getShopsLon(), R.mipmap.red_marker);
        binding.tvDistanceWarning.setText("距离客户位置超出" + registerBean.getDistanceDifference() + "米");
        // Example: "300" gives 300.0 m, and an empty value gives 500. Non-numeric text throws.
        provide_distance = TextUtils.isEmpty(registerBean.getDistanceDifference()) ? 500 : Float.parseFloat(registerBean.getDistanceDifference());

        // Refreshing restarts the client, and the next fix recomputes the distance, the status and
        // the address.
        binding.ivRefresh.setOnClickListener(v -> startLocation());
        binding.tvMoreInfo.setOnClickListener(v -> moreInfo());
        binding.tvAdmit.setOnClickListener(v -> admit());
    }

    /**
     * 这里是逆地理编码的地址反向解析定义的回调
     */
    private void handleReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        // On a null or failed result the address text keeps its earlier value. moreInfo and admit
        // then send that text.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //获取反向地理编码结果
            String formatAddress = reverseGeoCodeResult.getAddress();
            ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
            // When detail parts exist, district, town and street replace the full formatted
            // address.
            if (component != null) {
                formatAddress = component.district + component.town + component.street;
            }
            Log.e("BAIDU", new Gson().toJson(reverseGeoCodeResult.getAddressDetail()));
            binding.tvCurrentAddress.setText(formatAddress);
        }

    }

    /**
     * 启动定位
     */
    private void startLocation() {

        // A refresh reuses the client and the listener it was given when it was created.
        if (mLocationClient == null) {
            try {
                // Any exception is rethrown unchecked and leaves onCreate or the refresh click.
                mLocationClient = new LocationClient(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // 注册监听函数
            BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    handleLocation(location);
                    // Stopping after each handled fix means one start yields one update despite
                    // the 5000 ms scan span. A refresh click starts again.
                    mLocationClient.stop();
                }
            };
            mLocationClient.registerLocationListener(locationListener);
        }


        // A fresh option is built and applied before every start.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGnss(true); // 是否打开GPS
        // bd09ll fixes are passed unchanged to the map, to DistanceUtil and to the bean.
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setScanSpan(5000); // 设置定时定位的时间间隔，单位毫秒
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }

    public void handleLocation(final BDLocation location) {
        // mMapView is nulled in onDestroy, so a fix arriving after that is ignored.
        if (location != null && mMapView != null) {

            // 构造MyLocationData个人位置信息
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Drawn on the location layer enabled in initMap.
            bdMap.setMyLocationData(locData);

            //定位后反地理解析确定地址
            currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            // The address arrives later through handleReverseGeoCodeResult, which fills
            // tvCurrentAddress.
            searchAddressByGeo(currentLatlng);
            //判断定位和拜访点的距离是否超出允许范围
            positionDistance = DistanceUtil.getDistance(currentLatlng, shop_latLng);


            // Example: a fix 620 m from the shop with the 500 m default gives status 2; at 480 m
            // it gives status 1. Without a shop point there is no distance to check, so status 2.
            if (shop_latLng == null || positionDistance > provide_distance) {
                positionStatus = 2;
            } else {
                positionStatus = 1;
            }
            // The warning appears only when out of range and positionAbnormalStatus is 1.
            // Otherwise it is hidden, but admit still refuses status 2.
            if (positionStatus == 2 && registerBean.getPositionAbnormalStatus() == 1) {
                binding.warningView.setVisibility(View.VISIBLE);
                binding.tvDistanceWarning.setVisibility(View.VISIBLE);
            } else {
                binding.warningView.setVisibility(View.GONE);
                binding.tvDistanceWarning.setVisibility(View.GONE);
            }
            // The camera frames both the fix and the shop, with 180 padding on every side.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(currentLatlng);
            builder.include(shop_latLng);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 180, 180, 180, 180);
            bdMap.animateMapStatus(status);
        }
    }

    private void searchAddressByGeo(LatLng latLng) {
        // Asks for the address near the point, with a 50 m radius for nearby POIs. The answer
        // comes back through the listener set in initUnRegisterData.
        mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
                // 设置请求参数为新版本
                .newVersion(1)
                // 设置获取周边POI的范围
                .radius(50));
    }

    /**
     * Returns false without adding anything when either coordinate is empty, so callers learn
     * whether the point exists.
     */
    private boolean addMarker(String lat, String lon, int resId) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return false;
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(resId);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(icon);
        bdMap.addOverlay(options);
        return true;
    }

    private void setRegisteredData() {
        // The recorded point is blue and the shop is red.
        boolean visitMarker = addMarker(registerBean.getRegisterLat(), registerBean.getRegisterLon(), R.mipmap.blue_marker);
        boolean locationMarker = addMarker(registerBean.getShopsLat(), registerBean.getShopsLon(), R.mipmap.red_marker);
        // The camera is framed only when both points were placed, since the bounds need both.
        if (visitMarker && locationMarker) {
            LatLng visit = new LatLng(Double.parseDouble(registerBean.getRegisterLat()), Double.parseDouble(registerBean.getRegisterLon()));
            LatLng shop = new LatLng(Double.parseDouble(registerBean.getShopsLat()), Double.parseDouble(registerBean.getShopsLon()));
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(visit);
            builder.include(shop);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 180, 180, 180, 180);
            bdMap.animateMapStatus(status);
        }

        if (registerBean.getRegisterType() == 1) {
            binding.tvTimeName.setText("抵达时间");
            binding.tvRLocationName.setText("抵达位置");
        } else {
            binding.tvTimeName.setText("离开时间");
            binding.tvRLocationName.setText("离开位置");
        }
        binding.tvTime.setText(registerBean.getRegisterDate());
        binding.tvRLocation.setText(registerBean.getRegisterAddress());
        binding.tvCLocation.setText(registerBean.getShopsAddress());
    }

    @Override
    public void onBackPressed() {
        // Back still reports RESULT_OK, with returnType 1.
        back(1);
    }

    /**
     * Returns JSON with shopId, registerType and returnType in the "back" extra, then closes.
     */
    void back(int type) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", registerBean.getShopsId());
        map.put("registerType", registerBean.getRegisterType());
        map.put("returnType", type);
        intent.putExtra("back", new Gson().toJson(map));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same as back, plus visitPlanId. It is called with type 2 after a successful upload.
     */
    void back2(int type, String visitPlanId) {
        Intent intent = new Intent();
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", registerBean.getShopsId());
        map.put("registerType", registerBean.getRegisterType());
        map.put("visitPlanId", visitPlanId);
        map.put("returnType", type);
        intent.putExtra("back", new Gson().toJson(map));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the current position state into the bean and returns the whole bean in the "data"
     * extra, without any server call. Before a fix, lat and lon keep their old values and the
     * status is 2.
     */
    private void moreInfo() {
        if (currentLatlng != null) {
            registerBean.setLat(String.valueOf(currentLatlng.latitude));
            registerBean.setLon(String.valueOf(currentLatlng.longitude));
        }
        registerBean.setAddress(binding.tvCurrentAddress.getText().toString());
        registerBean.setPositionDifference(String.valueOf(positionDistance));
        registerBean.setPositionStatus(positionStatus);
        Intent intent = new Intent();
        intent.putExtra("data", new Gson().toJson(registerBean));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void admit() {
        // When forceStatus is 1 a photo is required, so submission stops here with a toast.
        if (registerBean.getForceStatus() == 1) {
            ToastTip.show(this, "抵达或离开需要拍照，请前往拍照");
            return;
        }
        // Status 2 covers both being too far away and having no fix yet.
        if (positionStatus == 2) {
            ToastTip.show(this, "位置不符合");
            return;
        }
        // Status 1 is set only after currentLatlng is assigned, so it is non-null here.
        registerBean.setLat(String.valueOf(currentLatlng.latitude));
        registerBean.setLon(String.valueOf(currentLatlng.longitude));
        registerBean.setAddress(binding.tvCurrentAddress.getText().toString());
        registerBean.setPositionDifference(String.valueOf(positionDistance));
        registerBean.setPositionStatus(positionStatus);
        admitData(new Gson().toJson(registerBean));
    }

    @Override
    protected void onDestroy() {
        // Each resource is released only if it was created. A registered registration never
        // creates the coder or the client.
        if (mCoder != null) {
            mCoder.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (bdMap != null)
            bdMap.setMyLocationEnabled(false);

        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Nulling the view makes any later handleLocation call a no-op.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and save-state calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void admitData(String json) {
        mLoadingDialog.show();
        // A new client is made for each submission.
        OkHttpClient client = new OkHttpClient();
        // The bean JSON is sent as the UTF-8 JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url("https://service.example/pms-web/api/amap/addRegisterUploadLocation")
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks off the main thread, so all UI work is posted to a view.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the dialog is hidden and the exception message is shown.
                binding.tvCurrentAddress.post(() -> {
                    mLoadingDialog.hide();
                    ToastTip.show(RegisterDetailBDActivity.this, e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    // The body is read on the background thread before posting, because string()
                    // does I/O.
                    String result = response.body().string();
                    binding.tvCurrentAddress.post(() -> {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only a "SUCCESS" status closes the screen, passing "result" as
                            // visitPlanId. A reply that isn't the expected JSON also shows the
                            // failure, and the dialog is still hidden.
                            if (obj.getString("status").equals("SUCCESS")) {
                                ToastTip.show(RegisterDetailBDActivity.this, "提交成功");
                                String visitPlanId = obj.getString("result");
                                back2(2, visitPlanId);
                            } else {
                                ToastTip.show(RegisterDetailBDActivity.this, "提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastTip.show(RegisterDetailBDActivity.this, "提交失败");
                        }
                        // Runs after either branch, including after back2 has called finish.
                        mLoadingDialog.hide();
                    });
                }
            }
        });
    }

}
