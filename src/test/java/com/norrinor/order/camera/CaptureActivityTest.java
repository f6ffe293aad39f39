/*
 * Robolectric tests of the camera capture screen, run on shadowed camera hardware. start()
 * launches the activity with the output path it requires. The first test registers a back camera
 * and a front camera built by camera(), then waits on CameraX's camera state through await() and
 * open(), since binding happens off the main thread. The tests drive the screen with clicks and
 * synthetic touch or sensor events, then check the zoom label, the mask, which views show, the
 * activity result and the capture rotation.
 */
package com.norrinor.order.camera;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.*;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<CaptureActivity> start() {
        return Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)
                .putExtra(CaptureActivity.EXTRA_OUTPUT_PATH, "/tmp/shot.jpg")).setup();
    }

    /**
     * Characteristics of a LIMITED-level, backward-compatible camera with the given facing, a
     * 640x480 active array, a 1x to 4x zoom range and two output sizes, which CameraX lists and
     * opens in these tests.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(LENS_FACING, facing);
        s.set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(SENSOR_ORIENTATION, 90);
        s.set(REQUEST_AVAILABLE_CAPABILITIES, new int[] {REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
        s.set(CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 4f));
        s.set(SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(320, 240))
                .addOutputSize(0x21, new Size(640, 480)).build());
        return c;
    }

    // CameraX works on its own threads: idle the main looper until done, at most ~10 s.
    private void await(CameraSelector selector, boolean open) throws Exception {
        // Each round runs due main-looper work and then sleeps 25 ms; 400 rounds of 25 ms make the
        // 10 s ceiling, and the loop ends early once the state matches.
        for (int i = 0; i < 400 && open(selector) != open; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(open, open(selector));
    }

    private boolean open(CameraSelector selector) throws Exception {
        // filter keeps the cameras that match the selector's lens facing, and get(0) takes the
        // first of them.
        CameraState s = selector.filter(ProcessCameraProvider.getInstance(app).get()
                .getAvailableCameraInfos()).get(0).getCameraState().getValue();
        return s != null && s.getType() == CameraState.Type.OPEN;
    }

    private static void doubleTap(View v, long t) {
        // Down, up, down, up at (100, 100), 60 ms apart, all with down time t, so the four events
        // read as one double tap.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i % 2], 100, 100, 0));
        }
    }

    @Test
    public void bindsCameraShowsZoomDoubleTapZoomsAndSwitches() throws Exception {
        // Granting the camera permission lets the screen bind; the case without permission is the
        // second test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));
        cameras.addCamera("0", camera(LENS_FACING_BACK));
        cameras.addCamera("1", camera(LENS_FACING_FRONT));
        var c = start();
        CaptureActivity a = c.get();
        TextView zoom = a.findViewById(R.id.scaleTv);
        await(CameraSelector.DEFAULT_BACK_CAMERA, true);
        assertEquals("1.0x", zoom.getText().toString());
        assertFalse(open(CameraSelector.DEFAULT_FRONT_CAMERA));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // After 800 ms of main-looper time the mask is expected to be gone.
        assertEquals(View.GONE, a.findViewById(R.id.maskView).getVisibility());

        long t = SystemClock.uptimeMillis();
        // The first double tap zooms from 1.0x to 2.0x; the second starts 1000 ms later, apart
        // from the first pair, and zooms back to 1.0x.
        doubleTap(a.cameraView, t);
        assertEquals("2.0x", zoom.getText().toString());
        doubleTap(a.cameraView, t + 1000);
        assertEquals("1.0x", zoom.getText().toString());

        // Each click on the switch view rebinds to the other lens, so the camera that was open
        // must close.
        a.exchangeView.performClick();
        await(CameraSelector.DEFAULT_FRONT_CAMERA, true);
        assertFalse(open(CameraSelector.DEFAULT_BACK_CAMERA));
        a.exchangeView.performClick();
        await(CameraSelector.DEFAULT_BACK_CAMERA, true);
        c.destroy();
        await(CameraSelector.DEFAULT_BACK_CAMERA, false);
    }

    @Test
    public void needsThePathAndBindsNothingWithoutPermission() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(CaptureActivity.class).create());
        assertEquals("缺失照片保存路径", e.getMessage());

        var c = start();
        // Without the camera grant, two seconds on, the zoom label is still empty and the mask
        // still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((TextView) c.get().findViewById(R.id.scaleTv)).getText().toString());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.maskView).getVisibility());
        // Switching and the shutter do nothing without a camera.
        c.get().exchangeView.performClick();
        // A down and then an up 80 ms later make a full shutter press; the test only requires that
        // this press and the switch click don't throw.
        c.get().touchButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        c.get().touchButton.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 10, 10, 0));
        c.destroy();
    }

    /**
     * Native graphics mode makes draw() produce real pixels, so the button's fill colour can be
     * read from a bitmap of the whole window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleButtonsDrawTheirCircle() {
        var c = start();
        View root = c.get().getWindow().getDecorView(), v = c.get().exchangeView;
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Inside the circle, above its label.
        assertEquals(0xFF222222, shot.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 5));
        c.destroy();
    }

    @Test
    public void retakeRestoresTheCameraAndConfirmReturnsOk() {
        var c = start();
        CaptureActivity a = c.get();
        // The camera views and the review views are the two sets that a saved shot and a retake
        // swap.
        View[] camera = {a.cameraView, a.exchangeView, a.touchButton, a.scaleView};
        View[] review = {a.photoView, a.sureView, a.cancelView};
        // The review state as a saved shot leaves it (the shot itself needs a real camera).
        for (View v : camera) v.setVisibility(View.GONE);
        for (View v : review) v.setVisibility(View.VISIBLE);
        a.photoView.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // Retake shows every camera view, hides every review view and clears the image, leaving a
        // BitmapDrawable whose bitmap is null.
        a.cancelView.performClick();
        for (View v : camera) assertEquals(View.VISIBLE, v.getVisibility());
        for (View v : review) assertEquals(View.GONE, v.getVisibility());
        assertNull(((BitmapDrawable) a.photoView.getDrawable()).getBitmap());

        a.sureView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        c.destroy();
    }

    @Test
    public void deviceOrientationSetsTheCaptureRotation() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the activity starts, so the activity finds one to
        // listen to.
        shadowOf(sensors).addSensor(accel);
        var c = start();
        // Gravity along the device's x axis reads 90°; half way to its y axis, 45°.
        for (float[] g : new float[][] {{-9.8f, 0, 0, Surface.ROTATION_270}, {-7, 7, 0, Surface.ROTATION_0}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, g).build());
            // The fourth value of each row is the expected rotation, cast back to int;
            // targetRotation is private and is read by reflection.
            assertEquals((int) g[3], (int) ReflectionHelpers.getField(c.get(), "targetRotation"));
        }
        c.destroy();
    }
}
