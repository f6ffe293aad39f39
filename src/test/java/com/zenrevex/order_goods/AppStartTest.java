/*
 * Robolectric tests that position upload runs while any activity is started or once
 * UploadPositionService is created, and halts when the last activity stops; they also check the
 * WebView data folder rule per process. setUp resets the BDLocationManager singleton, starts a
 * ReplacementServer, grants fine location, enables GPS and saves user id u-7. fix() feeds one
 * shadow GPS fix, and awaitPositions() polls what the server received.
 */
package com.zenrevex.order_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebViewFactory;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.norrinor.order.camera.PhotoActivity;
import com.zenrevex.order_goods.backend.ReplacementServer;
import com.zenrevex.order_goods.map.BDLocationManager;
import com.zenrevex.order_goods.utils.SPUtils;
import com.zenrevex.order_goods.utils.WebViewProcessUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ReplacementServer server;
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // The location manager is one per process; each test gets a new Application.
        Field instance = BDLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field null, getInstance builds a manager around this test's Application
        // instead of keeping the last test's context and started flag.
        instance.set(null, null);
        server = ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SPUtils.getInstance(app).setUserId("u-7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fix(double lat, double lon) {
        // Fixes closer together than the 5 s scan span are dropped, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Wall-clock time and elapsed realtime are both set, so the Location is complete.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the location callbacks that the fix posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitPositions(int count) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, because uploads finish on OkHttp's threads.
        for (int i = 0; i < 100 && server.positions().size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, server.positions().size());
    }

    private static String suffix() {
        // Reads back what WebView.setDataDirectorySuffix stored; null means that no suffix was
        // set.
        return ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix");
    }

    @Test
    public void firstStartedActivityStartsUploadAndLastStoppedStopsIt() throws Exception {
        assertTrue(app instanceof MyApp);
        // The manifest's MyApp is the running application, and getContext() returns that very
        // instance.
        assertSame(app, MyApp.getContext());

        ActivityController<PhotoActivity> first = Robolectric.buildActivity(PhotoActivity.class).setup();
        fix(22.5, 113.9);
        awaitPositions(1);
        JsonObject position = server.positions().get(0);
        assertEquals("u-7", position.get("userId").getAsString());
        assertEquals(22.5, position.get("lat").getAsDouble(), 1e-9);
        assertEquals(113.9, position.get("lon").getAsDouble(), 1e-9);

        ActivityController<PhotoActivity> second = Robolectric.buildActivity(PhotoActivity.class).setup();
        // The second activity stops while the first stays started, so the next fix must still be
        // uploaded.
        second.pause().stop();
        fix(22.6, 113.8);
        awaitPositions(2);

        first.pause().stop();
        // Once the first activity stops too, no location listener is left, and the third fix must
        // add nothing even after 300 ms.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        fix(22.7, 113.7);
        Thread.sleep(300);
        assertEquals(2, server.positions().size());
    }

    @Test
    public void serviceStartsUploadAndMainProcessKeepsWebViewFolder() throws Exception {
        // Creating the service alone, with no activity, is enough for an upload.
        Robolectric.buildService(UploadPositionService.class).create();
        fix(31.2, 121.4);
        awaitPositions(1);

        ShadowApplication.setProcessName(app.getPackageName());
        WebViewProcessUtil.handleWvDir(app);
        // In the main process no suffix is set; a :push process gets its full process name as the
        // suffix.
        assertNull(suffix());
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        WebViewProcessUtil.handleWvDir(app);
        assertEquals(app.getPackageName() + ":push", suffix());
    }
}
