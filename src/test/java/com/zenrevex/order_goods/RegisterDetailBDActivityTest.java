/*
 * Robolectric tests of the arrival and leave registration screen, driven by a MapRegisterBean
 * passed as the data extra. start() builds the bean from lenient JSON with a shop at 30,120, and
 * fix() feeds a GPS fix north of that shop. The OneAddressGeocoder shadow answers every reverse
 * lookup with one address. The tests cover the detail view of a registered record, the address and
 * distance warning after a fix, refresh, the submit checks against a ReplacementServer, and the
 * results that the more-info and back actions return.
 */
package com.zenrevex.order_goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrevex.order_goods.backend.ReplacementServer;
import com.zenrevex.order_goods.bean.MapRegisterBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterDetailBDActivityTest.OneAddressGeocoder.class)
public class RegisterDetailBDActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location and an enabled GPS provider let shadow fixes reach the screen's location
        // client.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * ShadowGeocoder keeps its addresses per instance and GeoCoder makes a new Geocoder for each
     * lookup, so this shadow answers every lookup with one address.
     */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener l) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "浙江省杭州市西湖区文三路1号");
            a.setSubLocality("西湖区");
            a.setThoroughfare("文三路");
            l.onGeocode(Collections.singletonList(a));
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Shop at 30,120; extra JSON members are appended and win over the defaults. */
    private static RegisterDetailBDActivity start(String extra) {
        // Gson accepts these unquoted names and single quotes leniently and sets fields directly,
        // which is how values without setters get into the bean.
        MapRegisterBean bean = new Gson().fromJson("{registerType:1,shopsId:'S9',shopsLat:'30',shopsLon:'120'"
                + extra + "}", MapRegisterBean.class);
        // setup() takes the activity through create, start and resume with the bean as its data
        // extra.
        return Robolectric.buildActivity(RegisterDetailBDActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
    }

    /** A fix dLat degrees north of the shop (0.003 is about 334 m). */
    private void fix(double dLat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30 + dLat);
        l.setLongitude(120);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Idling delivers the location and geocoder callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms, idling the main looper each time so that callbacks from
        // network threads get applied.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static JsonObject result(Activity a, String key) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The result extra holds JSON text, which is parsed here so its fields can be read.
        return JsonParser.parseString(shadowOf(a).getResultIntent().getStringExtra(key)).getAsJsonObject();
    }

    @Test
    public void registeredRecordShowsDetailWithBothMarkers() {
        // registerStatus 1 selects the detail view, and registerType 1 selects the arrival titles.
        RegisterDetailBDActivity a = start(",registerStatus:1,registerLat:'30.01',registerLon:'120.01',"
                + "registerDate:'2026-01-02 09:30',registerAddress:'文三路',shopsAddress:'店址'");
        assertTrue(shown(a, R.id.detailView));
        assertFalse(shown(a, R.id.registerView));
        assertEquals("抵达登记", text(a, R.id.tv_title));
        assertEquals("抵达时间", text(a, R.id.tv_time_name));
        assertEquals("抵达位置", text(a, R.id.tv_r_location_name));
        assertEquals("2026-01-02 09:30", text(a, R.id.tv_time));
        assertEquals("文三路", text(a, R.id.tv_r_location));
        assertEquals("店址", text(a, R.id.tv_c_location));
        // One overlay each for the shop and for the registered point.
        assertEquals(2, a.mMapView.getMap().getOverlays().size());
        assertEquals(2, a.mMapView.getChildCount());
        assertNotNull(a.mMapView.getMap().getLastMapStatusUpdate());
    }

    @Test
    public void fixFillsAddressAndWarningAndRefreshRelocates() {
        RegisterDetailBDActivity a = start(",positionAbnormalStatus:1");
        assertTrue(shown(a, R.id.registerView));
        // 0.003 degrees north is about 0.003 × 111.2 km ≈ 334 m, inside the default 500 m, so no
        // warning shows.
        fix(0.003);
        assertEquals("西湖区文三路", text(a, R.id.tv_current_address));
        assertEquals(30.003, a.mMapView.getMap().getLocationData().latitude, 1e-9);
        assertFalse(shown(a, R.id.warningView));
        assertNotNull(a.mMapView.getMap().getLastMapStatusUpdate());
        fix(0.006); // the client stopped after its first fix
        assertEquals(30.003, a.mMapView.getMap().getLocationData().latitude, 1e-9);
        // Refresh starts the client again, so the next fix is taken.
        a.findViewById(R.id.iv_refresh).performClick();
        fix(0.006); // about 667 m, past the default 500 m
        assertEquals(30.006, a.mMapView.getMap().getLocationData().latitude, 1e-9);
        // At 667 m with positionAbnormalStatus 1, both the warning and its distance text appear.
        assertTrue(shown(a, R.id.warningView));
        assertTrue(shown(a, R.id.tv_distance_warning));

        // The same 667 m gives no warning when positionAbnormalStatus is 0, nor when
        // distanceDifference raises the limit to 800 m.
        a = start(",positionAbnormalStatus:0");
        fix(0.006);
        assertFalse(shown(a, R.id.warningView));
        a = start(",positionAbnormalStatus:1,distanceDifference:'800'");
        fix(0.006);
        assertFalse(shown(a, R.id.warningView));
    }

    @Test
    public void submitInRangePostsAndReturnsVisitPlan() throws Exception {
        server = ReplacementServer.start();
        RegisterDetailBDActivity a = start("");
        fix(0.003);
        // 334 m is in range and no photo is required, so the press posts the shop id with the
        // fix's coordinates.
        a.findViewById(R.id.tv_admit).performClick();
        waitFor(a::isFinishing);
        JsonObject posted = server.registrations().get(0);
        assertEquals("S9", posted.get("shopsId").getAsString());
        assertEquals(30.003, posted.get("lat").getAsDouble(), 1e-9);
        assertEquals(120, posted.get("lon").getAsDouble(), 1e-9);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Submitting returns returnType 2 under the back extra, with the visitPlanId that the
        // server answered.
        JsonObject back = result(a, "back");
        assertEquals("S9", back.get("shopId").getAsString());
        assertEquals(1, back.get("registerType").getAsInt());
        assertEquals("1001", back.get("visitPlanId").getAsString());
        assertEquals(2, back.get("returnType").getAsInt());
    }

    @Test
    public void submitIsRefusedWithoutPhotoOrPosition() throws Exception {
        server = ReplacementServer.start();
        RegisterDetailBDActivity a = start(",forceStatus:1");
        fix(0.003);
        // forceStatus 1 refuses the submit with the photo-required toast, even though the fix is
        // in range.
        a.findViewById(R.id.tv_admit).performClick();
        assertEquals("抵达或离开需要拍照，请前往拍照", ShadowToast.getTextOfLatestToast());
        a = start("");
        // Three refusals on position follow: a fix 667 m away, no fix at all, and an empty shop
        // latitude.
        fix(0.006);
        a.findViewById(R.id.tv_admit).performClick();
        assertEquals("位置不符合", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a = start("");
        a.findViewById(R.id.tv_admit).performClick();
        assertEquals("位置不符合", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a = start(",shopsLat:''"); // no shop point to measure against
        fix(0.003);
        a.findViewById(R.id.tv_admit).performClick();
        assertEquals("位置不符合", ShadowToast.getTextOfLatestToast());
        // A 300 ms wait and an idle give any stray request time to arrive before the check that
        // the server received none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.registrations().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedSubmitToastsAndStays() throws Exception {
        server = ReplacementServer.start();
        // A null shop id ends in the failure toast, with nothing recorded and the screen left
        // open.
        RegisterDetailBDActivity a = start(",shopsId:null");
        fix(0.003);
        a.findViewById(R.id.tv_admit).performClick();
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.registrations().isEmpty());
        assertFalse(a.isFinishing());

        // With the server stopped the request can't connect. Toasts were not reset, so the second
        // toast is this error, whose text names the request's host.
        server.stop();
        server = null;
        a = start("");
        fix(0.003);
        a.findViewById(R.id.tv_admit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("service.example"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void moreInfoAndBackReturnTheirResults() {
        RegisterDetailBDActivity a = start(",registerType:2");
        fix(0.003);
        // More info returns the bean as JSON under data, with the current fix, address and
        // distance filled in.
        a.findViewById(R.id.tv_more_info).performClick();
        JsonObject data = result(a, "data");
        assertEquals(30.003, data.get("lat").getAsDouble(), 1e-9);
        // lon is stored as text made from the double, so 120 comes back as 120.0.
        assertEquals("120.0", data.get("lon").getAsString());
        assertEquals("西湖区文三路", data.get("address").getAsString());
        // positionDifference is the ≈333.6 m to the shop, and because that is in range,
        // positionStatus is 1.
        assertEquals(333.6, data.get("positionDifference").getAsDouble(), 0.5);
        assertEquals(1, data.get("positionStatus").getAsInt());
        assertEquals("S9", data.get("shopsId").getAsString());

        a = start(",registerType:2");
        // Back returns returnType 1 and no visitPlanId, since nothing was submitted.
        a.findViewById(R.id.iv_back).performClick();
        JsonObject back = result(a, "back");
        assertEquals("S9", back.get("shopId").getAsString());
        assertEquals(2, back.get("registerType").getAsInt());
        assertEquals(1, back.get("returnType").getAsInt());
        assertFalse(back.has("visitPlanId"));
    }
}
