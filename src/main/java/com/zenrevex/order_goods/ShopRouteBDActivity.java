/*
 * Shows a sales route on a Baidu map, where the route is a JSON bean passed in the "data" extra,
 * and hands the user's choice back to the caller. The first location fix stores the user's
 * position, places one marker per shop, joins the user to the nearest shop with a line and zooms
 * to fit them all. Tapping a marker fills a detail panel and remembers that shop, which the visit
 * and detail buttons then send back. Every exit sets an OK result holding a "type" code and a JSON
 * bean, then finishes. The map view is built in code and follows the activity lifecycle.
 */
package com.zenrevex.order_goods;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenrevex.order_goods.bean.ShopRouteBean;
import com.zenrevex.order_goods.databinding.ActivityShopRouteBdBinding;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopRouteBDActivity extends AppCompatActivity {
    ActivityShopRouteBdBinding binding;
    private BaiduMap bdMap;
    LocationClient mLocationClient;
    /**
     * Null until the first location fix, so it also marks that markers have already been added;
     * showShopDetail measures distances from it.
     */
    LatLng currentLatlng;

    RelativeLayout mMapContainer;
    MapView mMapView;
    ShopRouteBean mShopRouteBean;
    /**
     * One decimal place, e.g. 1234 m gives "1.2" in the kilometre branch and 850.46 m gives
     * "850.5".
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.0");
    /**
     * Set by the first successful addLine call; while it is non-null, later calls draw nothing.
     */
    Overlay lineOverlay;

    /**
     * The shop last shown in the panel; toSkip does nothing until a marker tap sets it.
     */
    ShopRouteBean.ShopBean mShopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShopRouteBdBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        mMapContainer = binding.mapContainer;
        String data = getIntent().getStringExtra("data");
        // The parsed route feeds the shop markers and supplies the ids copied into every result
        // bean.
        mShopRouteBean = new Gson().fromJson(data, ShopRouteBean.class);
        // The back icon goes through onBackPressed, so it returns the same type-0 result as the
        // system back action.
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.tvVisit.setOnClickListener(v -> toSkip(1));
        binding.tvShopDetail.setOnClickListener(v -> toSkip(2));
        initMap();
    }


    private void initMap() {
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.zoomControlsEnabled(false); //不显示默认的缩放拉近拉远
        //设置Logo在左下方
        baiduMapOptions.logoPosition(LogoPosition.logoPostionleftBottom);
        // The options are passed at construction, and the view is then added to fill the
        // container, so bdMap exists only after this point.
        mMapView = new MapView(this, baiduMapOptions);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMapContainer.addView(mMapView, layoutParams);
        bdMap = mMapView.getMap();
        //开启定位图层
        bdMap.setMyLocationEnabled(true);
        // Location starts only after bdMap is set, because the listener writes location data to
        // it.
        startLocation();
    }

    private void startLocation() {
        try {
            // Any exception from the client constructor is rethrown unchecked, so creation fails
            // instead of going on without a client.
            mLocationClient = new LocationClient(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGnss(true);//使用gps
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        // A 5000 ms interval, but the client is stopped after the first usable fix.
        option.setScanSpan(5000);//定位请求的间隔
        if (mLocationClient == null) return;
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // mMapView is nulled in onDestroy, so callbacks that arrive after teardown are
                // dropped.
                if (location == null || mMapView == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 设置获取到的方向信息
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                bdMap.setMyLocationData(locData);
                // Only the first fix places markers; without this check each later callback would
                // add another full set of shop markers.
                if (currentLatlng == null) {
                    currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    addShopMarkers();
                    // Stops updates once the user position is known; the location layer keeps
                    // showing this last fix.
                    mLocationClient.stop();
                }
            }
        });
        mLocationClient.start();
    }

    private void addShopMarkers() {
        Log.e("BAIDU", "定位成功，添加Marker");
        LatLngBounds.Builder builder = new LatLngBounds.Builder();//LatLngBounds的包含壁点，通过他取得缩放级别
        List<ShopRouteBean.ShopBean> bodyInfo = mShopRouteBean.getBodyInfo();
        // With no shop list, nothing is drawn, no click listener is set and the camera stays put.
        if (bodyInfo == null) return;
        LatLng minLatLng = null;
        double minDistance = 0;
        for (int i = 0; i < bodyInfo.size(); i++) {
            ShopRouteBean.ShopBean shopBean = bodyInfo.get(i);
            // Coordinates are strings, so a non-numeric value throws NumberFormatException and a
            // null one throws NullPointerException.
            LatLng latLng = new LatLng(Double.parseDouble(shopBean.getShopsLat()), Double.parseDouble(shopBean.getShopsLon()));
            //标记点
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.red_marker);
            Bundle bundle = new Bundle();
            // The shop rides in the marker's extra bundle, so the click listener can get it back;
            // ShopBean is Serializable for this.
            bundle.putSerializable("info", shopBean);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).extraInfo(bundle);//往地图上添加　Marker
            bdMap.addOverlay(markerOptions);
            builder.include(latLng);//把所有撒点的经纬度放入LatLngBounds里包含
            //寻找距离用户最近的点
            double distance = DistanceUtil.getDistance(latLng, currentLatlng);
            // No candidate yet, so the first shop always seeds the minimum, even at distance 0.
            if (minLatLng == null) {
                minLatLng = latLng;
                minDistance = distance;
            } else {
                // Strictly greater, so a tie keeps the earlier shop: distances 300, 200, 200 pick
                // the second shop.
                if (minDistance > distance) {
                    minLatLng = latLng;
                    minDistance = distance;
                }
            }
        }
        // An empty list leaves minLatLng null, and addLine then returns without drawing.
        addLine(currentLatlng, minLatLng);
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    if (extraInfo.getSerializable("info") != null) {
                        showShopDetail((ShopRouteBean.ShopBean) extraInfo.getSerializable("info"));
                    }
                }
                // Returning true consumes every marker tap, including taps on markers without shop
                // info.
                return true;
            }
        });
        // Adding the user position keeps both the user and all shops in view, with 180 px of
        // padding on each side.
        builder.include(currentLatlng);
        bdMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 180, 180, 180, 180));
    }

    private void addLine(LatLng start, LatLng end) {
        Log.e("BAIDU", "请求画线");
        // Both ends are required; the nearest shop is null when there are no shops.
        if (start == null || end == null) return;
        if (lineOverlay != null) {
            return;
        }
        Log.e("BAIDU", "真的画线");
        List<LatLng> list = new ArrayList<>();
        list.add(start);
        list.add(end);
        //构建折线
        OverlayOptions ooPolyline = new PolylineOptions()
                .width(5)
                .color(0xAACD7D28)
                .points(list);
        //在地图上绘制折线
        lineOverlay = bdMap.addOverlay(ooPolyline);
    }

    private void showShopDetail(ShopRouteBean.ShopBean shopInfo) {
        if (shopInfo == null) return;
        binding.shopView.setVisibility(View.VISIBLE);
        // Parses the stored strings again to measure this shop's distance from currentLatlng.
        LatLng latLng = new LatLng(Double.parseDouble(shopInfo.getShopsLat()), Double.parseDouble(shopInfo.getShopsLon()));
        mShopInfo = shopInfo;
        binding.tvShopName.setText(shopInfo.getShopsName());
        // Status values outside 1 to 4 leave the text that the previously shown shop set.
        switch (shopInfo.getVisitStatus()) {
            case 1:
                binding.tvVisitState.setText("未拜访");
                break;
            case 2:
                binding.tvVisitState.setText("拜访中");
                break;
            case 3:
                binding.tvVisitState.setText("已拜访");
                break;
            case 4:
                binding.tvVisitState.setText("失访");
                break;
        }
        // Only visitFlag 1 shows the visit button and its divider; any other value hides both.
        if (shopInfo.getVisitFlag() == 1) {
            binding.tvVisit.setVisibility(View.VISIBLE);
            binding.lineview.setVisibility(View.VISIBLE);
        } else {
            binding.tvVisit.setVisibility(View.GONE);
            binding.lineview.setVisibility(View.GONE);
        }
        double distance = DistanceUtil.getDistance(latLng, currentLatlng);
        String distanceText;
        // Values of 1000 m and up are shown in kilometres, e.g. 2500 m gives "2.5" plus the
        // kilometre unit.
        if (distance >= 1000) {
            distanceText = distanceFormat.format(distance / 1000) + "公里";
        } else {
            distanceText = distanceFormat.format(distance) + "米";
        }
        binding.tvDistance.setText("距离您" + distanceText);
    }

    /**
     * Sends back only the selected shop's id and the route's person id and visit date, with type 1
     * or 2.
     */
    private void toSkip(int state) {//1：拜访    2：店铺详情
        if (mShopInfo == null) return;
        Intent intent = new Intent();
        ShopRouteBean shopRouteBean = new ShopRouteBean();
        shopRouteBean.setShopsId(mShopInfo.getShopsId());
        shopRouteBean.setPsndocId(mShopRouteBean.getPsndocId());
        shopRouteBean.setVisitDate(mShopRouteBean.getVisitDate());
        intent.putExtra("type", state);
        intent.putExtra("data", new Gson().toJson(shopRouteBean));
        // The caller sees an OK result for every action, including back.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        ShopRouteBean shopRouteBean = new ShopRouteBean();
        shopRouteBean.setReturnId(mShopRouteBean.getReturnId());
        shopRouteBean.setPsndocId(mShopRouteBean.getPsndocId());
        shopRouteBean.setVisitDate(mShopRouteBean.getVisitDate());
        intent.putExtra("type", 0);//0:返回   1:拜访     2:店铺详情
        intent.putExtra("data", new Gson().toJson(shopRouteBean));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops location so no callback fires after teardown; mMapView is nulled below for the
        // same reason.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (bdMap != null) {
            bdMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is forwarded each lifecycle event, here resume, pause and state saving.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
