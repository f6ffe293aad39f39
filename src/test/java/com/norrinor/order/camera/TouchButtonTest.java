/*
 * Robolectric test that TouchButton calls its capture listener on release rather than on press,
 * and stops calling it once locked.
 */
package com.norrinor.order.camera;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchButtonTest {

    @Test
    public void releaseFiresCaptureUnlessLocked() {
        // A null attribute set is enough to build the button outside a layout.
        TouchButton b = new TouchButton(RuntimeEnvironment.getApplication(), null);
        AtomicInteger shots = new AtomicInteger();
        b.setOnCaptureListener(shots::incrementAndGet);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, shots.get());
        MotionEvent up = MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 10, 10, 0);
        b.dispatchTouchEvent(up);
        assertEquals(1, shots.get());
        b.setLockState(true);
        // The same up event is dispatched again, so the lock is the only difference between the
        // two releases.
        b.dispatchTouchEvent(up);
        assertEquals(1, shots.get());
    }
}
