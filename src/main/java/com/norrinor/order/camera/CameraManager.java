/*
 * Runs a CameraX back or front camera for one screen. It binds a preview and a still-capture use
 * case to the activity's lifecycle, saves photos to a file, and turns taps and pinches on the
 * preview into focus and zoom. One shared instance holds all the state, and init must be called
 * first. Its provider callback, on the main thread, binds the camera, reads the zoom range and
 * hooks up the gestures, in that order. Each zoom change updates currentScale and the label
 * together, and release unbinds the camera and drops the screen references so the next init starts
 * over.
 */
package com.norrinor.order.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class CameraManager
{

    /**
     * Created on first use and shared by every caller; it keeps the activity and views from the
     * last init until release or the next init.
     */
    private static CameraManager instance;

    private CameraManager()
    {
    }

    public static CameraManager getInstance()
    {
        if (null == instance)
        {
            instance = new CameraManager();
        }
        return instance;
    }

    private ProcessCameraProvider cameraProvider;
    private Preview                 preview;
    private Camera                  camera;
    private CameraControl           cameraControl;
    private ImageCapture            imageCapture;
    /**
     * The facing to bind. switchCameraFacing flips it, and both the switch and takePicture compare
     * it by identity with the two defaults.
     */
    private CameraSelector          currentSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private PreviewView             previewView;
    private FragmentActivity        context;
    /**
     * The zoom bounds and current ratio come from the camera's zoom state. They keep their
     * previous values (0 at first) when the state has no value yet.
     */
    private float                   maxScale;
    private float                   minScale;
    private float                   currentScale;
    private TextView                scaleTextView;
    /**
     * Delay in milliseconds before the mask view stored in the preview's tag is hidden, once
     * binding is done.
     */
    private static final long PREVIEW_SHOWN_DELAY = 800L;

    public void init(FragmentActivity context, PreviewView previewView, TextView textView)
    {
        this.context = context;
        this.scaleTextView = textView;
        // The provider arrives asynchronously, and the listener runs on the main thread, so
        // binding and view work happen there.
        ListenableFuture<ProcessCameraProvider> providerListenableFuture = ProcessCameraProvider.getInstance(context.getApplicationContext());
        providerListenableFuture.addListener(() ->
                                             {
                                                 // A screen released before the provider arrived
                                                 // gets nothing bound.
                                                 if (null == this.context)
                                                     return;
                                                 try
                                                 {
                                                     cameraProvider = providerListenableFuture.get();
                                                     // Stored before binding because bindPreview and
                                                     // bindGesture read this field.
                                                     this.previewView = previewView;
                                                     // Order matters: bindPreview sets camera, which
                                                     // initZoomRatio reads, and the gesture handlers
                                                     // clamp against the zoom bounds.
                                                     bindPreview();
                                                     initZoomRatio();
                                                     bindGesture();
                                                     // The caller may put a covering view in the
                                                     // preview's tag, and that view is hidden 800 ms
                                                     // later. Without a View tag, nothing is hidden.
                                                     if (null != previewView.getTag()
                                                         && previewView.getTag() instanceof View)
                                                     {
                                                         View mask = (View) previewView.getTag();
                                                         mask.postDelayed(() -> mask.setVisibility(View.GONE), PREVIEW_SHOWN_DELAY);
                                                     }
                                                 }
                                                 catch (ExecutionException e)
                                                 {
                                                     // A failed provider lookup is only logged; nothing
                                                     // is bound and the mask stays visible.
                                                     e.printStackTrace();
                                                 }
                                                 catch (InterruptedException e)
                                                 {
                                                     e.printStackTrace();
                                                 }
                                             }, ContextCompat.getMainExecutor(context));
    }

    private void bindPreview()
    {
        // Removes any use cases bound earlier, such as those of the other facing, before binding
        // new ones.
        cameraProvider.unbindAll();

        preview = new Preview.Builder().build();

        // Capture favours speed over image quality.
        imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();

        // Binding ties the camera's open and close to the activity's lifecycle. camera and
        // cameraControl are replaced on every call.
        camera = cameraProvider.bindToLifecycle(context, currentSelector, preview, imageCapture);

        cameraControl = camera.getCameraControl();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

    }


    public void initZoomRatio()
    {
        // The LiveData value is null until the camera reports a state. In that case the bounds and
        // the label are left as they were.
        LiveData<ZoomState> zoomState = camera.getCameraInfo().getZoomState();
        if (null == zoomState || null == zoomState.getValue())
            return;
        maxScale = zoomState.getValue().getMaxZoomRatio();
        minScale = zoomState.getValue().getMinZoomRatio();
        currentScale = zoomState.getValue().getZoomRatio();
        updateScaleText();
    }

    private void updateScaleText()
    {
        // Shows one decimal place in the default locale, so 2.25 shows as "2.3x", and the
        // separator can be a comma.
        scaleTextView.setText(String.format("%.1fx", currentScale));
    }

    public void takePicture(String saveFile, int targetRotation, ImageCapture.OnImageSavedCallback onImageSavedCallback)
    {
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();

        // Front-camera shots are flagged as horizontally reversed, so the saved file is mirrored.
        metadata.setReversedHorizontal(currentSelector == CameraSelector.DEFAULT_FRONT_CAMERA);

        ImageCapture.OutputFileOptions fileOptions = new ImageCapture.OutputFileOptions.Builder(new File(saveFile)).setMetadata(metadata).build();

        // targetRotation is a Surface.ROTATION_* value. It sets the orientation recorded for this
        // shot, so it must be current when the picture is taken.
        imageCapture.setTargetRotation(targetRotation);

        // init must have bound imageCapture first. The result callback runs on the main thread, so
        // it can update views directly.
        imageCapture.takePicture(fileOptions, ContextCompat.getMainExecutor(context), onImageSavedCallback);

    }

    public void switchCameraFacing()
    {
        // Identity comparison works because currentSelector only ever holds one of the two DEFAULT
        // constants.
        if (currentSelector == CameraSelector.DEFAULT_BACK_CAMERA)
        {
            currentSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
        }
        else
        {
            currentSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        }

        // Rebinding replaces camera and cameraControl. The gesture handlers keep working because
        // they read these fields on every event.
        bindPreview();
        // The new camera has its own zoom range and starts at its own ratio.
        initZoomRatio();
    }

    public void release()
    {
        if (null != cameraProvider)
            cameraProvider.unbindAll();
        // The singleton outlives the screen, so it lets go of the activity and its views, and of
        // the use case and camera that hold them.
        context = null;
        previewView = null;
        scaleTextView = null;
        preview = null;
        camera = null;
    }


    /**
     * One listener serves both detectors: GestureDetector reports taps and double taps, and
     * ScaleGestureDetector reports pinches.
     */
    private class PreviewGestureListener implements GestureDetector.OnGestureListener,
                                                    GestureDetector.OnDoubleTapListener,
                                                    ScaleGestureDetector.OnScaleGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true lets the touch listener claim the down event, so the view keeps
            // receiving the rest of the gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            // Tap to focus: the touch point is mapped from view coordinates to a metering point,
            // where focus and exposure are measured, and the action is cancelled after 2 seconds.
            MeteringPointFactory factory   = previewView.getMeteringPointFactory();
            MeteringPoint        point     = factory.createPoint(e.getX(), e.getY());
            FocusMeteringAction  focusAction = new FocusMeteringAction.Builder(point)
                    .setAutoCancelDuration(2, TimeUnit.SECONDS).build();
            cameraControl.startFocusAndMetering(focusAction);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            // A double tap toggles the zoom. Any ratio above the minimum resets to the minimum;
            // otherwise the minimum is doubled, capped at the maximum. With min 1 and max 8, 1
            // becomes 2, then 2 becomes 1; with max 1.5, 1 becomes 1.5.
            if (currentScale > minScale)
            {
                currentScale = minScale;
            }
            else
            {
                currentScale = minScale * 2.0f;
                if (currentScale > maxScale)
                {
                    currentScale = maxScale;
                }
            }
            cameraControl.setZoomRatio(currentScale);
            updateScaleText();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // The factor is relative to the previous onScale event, so it is multiplied into the
            // running ratio and then clamped. For example, 2.0 × 1.1 gives 2.2, while 7.5 × 1.2
            // gives 9.0, which becomes 8.0 when the maximum is 8.
            float scaleFactor = currentScale * detector.getScaleFactor();
            if (scaleFactor > maxScale)
            {
                scaleFactor = maxScale;
            }
            else if (scaleFactor < minScale)
            {
                scaleFactor = minScale;
            }
            currentScale = scaleFactor;
            cameraControl.setZoomRatio(currentScale);
            updateScaleText();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Returning true lets the pinch go on to onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {

        }
    }

    private void bindGesture()
    {
        PreviewGestureListener gestureListener = new PreviewGestureListener();
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, gestureListener);
        ScaleGestureDetector  scaleGestureDetector = new ScaleGestureDetector(context, gestureListener);
        // Each event goes to the scale detector first. While a pinch is in progress the tap
        // detector gets nothing, so fingers in a pinch cause neither focus nor double-tap zoom.
        previewView.setOnTouchListener((view, motionEvent) ->
                                       {
                                           boolean scaleHandled = scaleGestureDetector.onTouchEvent(motionEvent);
                                           return !scaleGestureDetector.isInProgress() ? gestureDetector.onTouchEvent(motionEvent) : scaleHandled;
                                       });
    }
}
