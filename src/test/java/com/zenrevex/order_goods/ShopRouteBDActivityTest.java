/*
 * Drives ShopRouteBDActivity under Robolectric with a four-shop route as its data extra and, when
 * asked, a simulated GPS fix at 30,120. It then checks the overlays the activity draws, the panel
 * a marker tap fills and the result it finishes with. setUp grants fine location and enables GPS
 * before start builds each activity. tap clicks marker views by child index, and result checks
 * that every returned payload carries the route's psndocId and visitDate before handing it back
 * for type-specific checks.
 */
package com.zenrevex.order_goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopRouteBDActivityTest {
    // Shops north or east of the user at 30,120: B 2224 m, A 556 m (nearest), C 1926 m, D 1112 m.
    private static final String ROUTE = ("{'psndocId':'P1','visitDate':'2026-01-02','returnId':'R1','bodyInfo':["
            + "{'shopsId':'B','shopsName':'乙','shopsLat':'30.02','shopsLon':'120','visitStatus':2,'visitFlag':0},"
            + "{'shopsId':'A','shopsName':'甲','shopsLat':'30.005','shopsLon':'120','visitStatus':1,'visitFlag':1},"
            + "{'shopsId':'C','shopsName':'丙','shopsLat':'30','shopsLon':'120.02','visitStatus':3},"
            + "{'shopsId':'D','shopsName':'丁','shopsLat':'30.01','shopsLon':'120','visitStatus':4}]}")
            .replace('\'', '"');
    private final LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private ShopRouteBDActivity start(boolean fix) {
        // setup() takes the activity through create, start and resume, so it has read the data
        // extra before any fix is simulated.
        ShopRouteBDActivity a = Robolectric.buildActivity(ShopRouteBDActivity.class,
                new Intent().putExtra("data", ROUTE)).setup().get();
        if (fix) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(30);
            l.setLongitude(120);
            shadowOf(lm).simulateLocation(l);
            // Idling the main looper delivers the simulated fix; without it the assertions would
            // run before the location callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Marker views follow route order among the map view's children: index 0 is B and index 1 is
     * A, as the panel checks show.
     */
    private static void tap(ShopRouteBDActivity a, int marker) {
        a.mMapView.getChildAt(marker).performClick();
    }

    private static JsonObject result(Activity a, int type) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent i = shadowOf(a).getResultIntent();
        assertEquals(type, i.getIntExtra("type", -1));
        JsonObject data = JsonParser.parseString(i.getStringExtra("data")).getAsJsonObject();
        assertEquals("P1", data.get("psndocId").getAsString());
        assertEquals("2026-01-02", data.get("visitDate").getAsString());
        return data;
    }

    @Test
    public void firstFixPlacesShopMarkersAndOneLineToTheNearest() {
        ShopRouteBDActivity a = start(true);
        BaiduMap map = a.mMapView.getMap();
        assertEquals(4, a.mMapView.getChildCount());
        assertTrue(a.mMapView.getChildAt(0) instanceof ImageView);
        int markers = 0;
        Polyline line = null;
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) markers++;
            if (o instanceof Polyline) {
                // A second polyline fails here, and none at all leaves line null so the getPoints
                // calls below fail.
                assertNull(line);
                line = (Polyline) o;
            }
        }
        assertEquals(4, markers);
        // The line runs from the fix at latitude 30 to A at 30.005, 556 m away, and not to B,
        // which is listed first.
        assertEquals(30, line.getPoints().get(0).latitude, 1e-9);
        assertEquals(30.005, line.getPoints().get(1).latitude, 1e-9);
        assertNotNull(map.getLastMapStatusUpdate());
        assertEquals(30, map.getLocationData().latitude, 1e-9);
    }

    @Test
    public void tappingAMarkerFillsTheShopPanel() {
        ShopRouteBDActivity a = start(true);
        assertEquals(View.GONE, a.findViewById(R.id.shopView).getVisibility());
        tap(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.shopView).getVisibility());
        assertEquals("甲", text(a, R.id.tv_shop_name));
        assertEquals("未拜访", text(a, R.id.tv_visit_state));
        // 556 m is shown in metres with one decimal, while 2224 m and 1112 m below appear in
        // kilometres to one decimal.
        assertEquals("距离您556.0米", text(a, R.id.tv_distance));
        // The visit button shows for A (visitStatus 1, visitFlag 1) and hides for B (visitStatus
        // 2, visitFlag 0); both fields differ, so this does not show which one decides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_visit).getVisibility());
        tap(a, 0);
        assertEquals("乙", text(a, R.id.tv_shop_name));
        assertEquals("拜访中", text(a, R.id.tv_visit_state));
        assertEquals("距离您2.2公里", text(a, R.id.tv_distance));
        assertEquals(View.GONE, a.findViewById(R.id.tv_visit).getVisibility());
        tap(a, 2);
        assertEquals("已拜访", text(a, R.id.tv_visit_state));
        tap(a, 3);
        assertEquals("失访", text(a, R.id.tv_visit_state));
        assertEquals("距离您1.1公里", text(a, R.id.tv_distance));
    }

    @Test
    public void visitDetailAndBackReturnTheirResults() {
        ShopRouteBDActivity a = start(true);
        // With no shop selected, neither button finishes the activity or sets a result.
        a.findViewById(R.id.tv_visit).performClick();
        a.findViewById(R.id.tv_shop_detail).performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        tap(a, 1);
        a.findViewById(R.id.tv_visit).performClick();
        assertEquals("A", result(a, 1).get("shopsId").getAsString());

        // Each case needs a new activity, since the last one has finished.
        a = start(true);
        tap(a, 0);
        a.findViewById(R.id.tv_shop_detail).performClick();
        assertEquals("B", result(a, 2).get("shopsId").getAsString());

        // Without a fix, back still finishes, with type 0, the route's returnId and no shopsId.
        a = start(false);
        a.findViewById(R.id.iv_back).performClick();
        JsonObject back = result(a, 0);
        assertEquals("R1", back.get("returnId").getAsString());
        assertFalse(back.has("shopsId"));
    }
}
