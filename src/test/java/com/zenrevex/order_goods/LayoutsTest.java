/*
 * Robolectric tests that the app's layouts inflate and that their generated view bindings find
 * every required view. inflater() wraps the application in an AppCompat Light NoActionBar theme so
 * that AppCompat widgets can inflate.
 */
package com.zenrevex.order_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.zenrevex.order_goods.databinding.ActivityRegisterDetailBdBinding;
import com.zenrevex.order_goods.databinding.ActivityShopRouteBdBinding;
import com.zenrevex.order_goods.databinding.DialogUpgradeBinding;
import com.zenrevex.order_goods.databinding.DialogUpgradeProgressBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar));
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        LayoutInflater inflater = inflater();
        // Reading one field per binding is enough, since inflate() fails unless every required
        // view is found.
        assertNotNull(ActivityRegisterDetailBdBinding.inflate(inflater).tvAdmit);
        assertNotNull(ActivityShopRouteBdBinding.inflate(inflater).tvVisit);
        assertNotNull(DialogUpgradeBinding.inflate(inflater).tvUpgrade);
        assertNotNull(DialogUpgradeProgressBinding.inflate(inflater).pb);
    }

    @Test
    public void bindNamesTheMissingView() {
        View root = inflater().inflate(R.layout.dialog_upgrade, null, false);
        ((android.view.ViewGroup) root).removeView(root.findViewById(R.id.tvBtnLine));
        try {
            // With tvBtnLine removed after inflation, bind() throws a NullPointerException that
            // names the missing ID by its full resource name.
            DialogUpgradeBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.zenrevex.order_goods:id/tvBtnLine", e.getMessage());
        }
    }

    @Test
    public void cameraLayoutsHoldTheirViews() {
        LayoutInflater inflater = inflater();
        // A FrameLayout parent with attachToRoot false lets the root's layout parameters resolve
        // without attaching the root.
        View capture = inflater.inflate(R.layout.activity_capture, new FrameLayout(inflater.getContext()), false);
        // Each id listed here must exist in activity_capture; the photo layout only needs pv.
        for (int id : new int[]{R.id.cv, R.id.pv, R.id.exchangeView, R.id.sureView, R.id.cancelView,
                R.id.scaleView, R.id.tb, R.id.scaleTv, R.id.maskView, R.id.navPlaceHolder}) {
            assertNotNull(capture.findViewById(id));
        }
        assertNotNull(inflater.inflate(R.layout.activity_photo, null, false).findViewById(R.id.pv));
    }
}
