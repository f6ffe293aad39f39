/*
 * Capture screen that returns one photo to its caller. The caller must pass a file path under
 * EXTRA_OUTPUT_PATH, and RESULT_OK means a picture was written there. The screen shows a live
 * preview through the shared CameraManager. A shutter release saves the photo to that path and
 * switches to review mode, which shows a zoomable, downscaled copy with confirm and retake
 * buttons. Retake returns to the preview, and the next shot targets the same path; an orientation
 * listener keeps each capture's rotation current.
 */
package com.norrinor.order.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class CaptureActivity extends AppCompatActivity
{

    /**
     * Intent extra key for the output file path; the screen refuses to start without it.
     */
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    PreviewView cameraView;
    PhotoView   photoView;
    CircleView  exchangeView;
    CircleView  sureView;
    CircleView  cancelView;
    private CameraManager                cameraManager;
    private OrientationEventListener     orientationEventListener;
    /**
     * Surface.ROTATION_* value passed to each capture; it is ROTATION_0 until the first
     * orientation callback.
     */
    private int                          targetRotation;
    private View                         navHolderView;
    TouchButton touchButton;
    CircleView  scaleView;
    private TextView scaleTextView;
    private Vibrator vibrator;
    String           filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        immerse();
        setContentView(R.layout.activity_capture);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        filePath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        // A missing or empty path throws, so the screen never runs without a destination file.
        if (TextUtils.isEmpty(filePath))
        {
            throw new RuntimeException("缺失照片保存路径");
        }
        cameraView = findViewById(R.id.cv);
        // The mask view is carried in the preview's tag, and CameraManager hides it shortly after
        // binding.
        cameraView.setTag(findViewById(R.id.maskView));
        photoView = findViewById(R.id.pv);
        exchangeView = findViewById(R.id.exchangeView);
        sureView = findViewById(R.id.sureView);
        cancelView = findViewById(R.id.cancelView);
        navHolderView = findViewById(R.id.navPlaceHolder);
        touchButton = findViewById(R.id.tb);
        scaleView = findViewById(R.id.scaleView);
        scaleTextView = findViewById(R.id.scaleTv);


        // Runs after every view is found, because the manager keeps cameraView and scaleTextView.
        initCameraSettings();

        sureView.setOnClickListener(view ->
                                    {
                                        // The result carries no data; the caller already knows the
                                        // path it passed in.
                                        setResult(RESULT_OK, new Intent());
                                        finish();
                                    });

        // Retake switches back to preview mode and clears the displayed bitmap. The file on disk
        // stays where it is, and the next capture targets the same path.
        cancelView.setOnClickListener(view ->
                                      {
                                          cameraView.setVisibility(View.VISIBLE);
                                          exchangeView.setVisibility(View.VISIBLE);
                                          touchButton.setVisibility(View.VISIBLE);
                                          scaleView.setVisibility(View.VISIBLE);
                                          photoView.setVisibility(View.GONE);
                                          sureView.setVisibility(View.GONE);
                                          cancelView.setVisibility(View.GONE);
                                          photoView.setImageBitmap(null);
                                      });

        exchangeView.setOnClickListener(view ->
                                      {
                                          // cameraManager is null when the camera permission was
                                          // missing, and then this button does nothing.
                                          if (null != cameraManager)
                                              cameraManager.switchCameraFacing();
                                      });

        touchButton.setOnCaptureListener(() ->
                                         {
                                             if (null == cameraManager)
                                                 return;
                                             // The shutter stays locked until one of the callbacks
                                             // unlocks it, so a second press cannot start a
                                             // parallel capture.
                                             touchButton.setLockState(true);
                                             cameraManager.takePicture(filePath, targetRotation, new ImageCapture.OnImageSavedCallback()
                                             {
                                                 @Override
                                                 public void onImageSaved(
                                                         @NonNull
                                                                 ImageCapture.OutputFileResults outputFileResults)
                                                 {
                                                     File file = new File(filePath);
                                                     // Review mode opens only if the file is present.
                                                     // Otherwise the screen stays in preview mode and
                                                     // just unlocks.
                                                     if (file.exists())
                                                     {
                                                         cameraView.setVisibility(View.GONE);
                                                         exchangeView.setVisibility(View.GONE);
                                                         touchButton.setVisibility(View.GONE);
                                                         scaleView.setVisibility(View.GONE);
                                                         photoView.setVisibility(View.VISIBLE);
                                                         sureView.setVisibility(View.VISIBLE);
                                                         cancelView.setVisibility(View.VISIBLE);
                                                         // Displays a copy capped at 1200×1600 and rotated
                                                         // according to its EXIF tag, not the full-size file.
                                                         photoView.setImageBitmap(PicUtil.compressImage(filePath));
                                                     }
                                                     touchButton.setLockState(false);
                                                 }

                                                 @Override
                                                 public void onError(
                                                         @NonNull
                                                                 ImageCaptureException exception)
                                                 {
                                                     // A failed capture unlocks the shutter and shows the
                                                     // error, and the preview stays up.
                                                     touchButton.setLockState(false);
                                                     Toast.makeText(CaptureActivity.this,
                                                                    "拍照异常：" + exception.getLocalizedMessage(),
                                                                    Toast.LENGTH_LONG).show();
                                                 }
                                             });
                                         });

        orientationEventListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // Degrees map to a rotation as follows: 46–134 gives 270, 136–224 gives 180 and
                // 226–314 gives 90. Anything else, including exactly 45, 135, 225, 315 and unknown
                // (-1), gives 0; for example, 100 gives ROTATION_270.
                if (orientation > 45 && orientation < 135)
                {
                    targetRotation = Surface.ROTATION_270;
                }
                else if (orientation > 135 && orientation < 225)
                {
                    targetRotation = Surface.ROTATION_180;
                }
                else if (orientation > 225 && orientation < 315)
                {
                    targetRotation = Surface.ROTATION_90;
                }
                else
                {
                    targetRotation = Surface.ROTATION_0;
                }
            }
        };
        // Without an orientation sensor, targetRotation stays at ROTATION_0.
        if (orientationEventListener.canDetectOrientation())
        {
            orientationEventListener.enable();
        }
        else
        {
            orientationEventListener.disable();
        }
    }

    private void initCameraSettings()
    {
        int permissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Only checks the permission; without it cameraManager stays null, no preview is bound and
        // capture and switching do nothing.
        if (permissionState == PackageManager.PERMISSION_GRANTED)
        {
            cameraManager = CameraManager.getInstance();
            cameraManager.init(this, cameraView, scaleTextView);
        }
    }

    /**
     * Content draws behind status and navigation bars that are made transparent. Status icons use
     * the style for dark backgrounds, and a swipe shows hidden bars for a short time.
     */
    private void immerse()
    {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            getWindow().setNavigationBarDividerColor(Color.TRANSPARENT);
        WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(findViewById(android.R.id.content));
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    private int getNavBarHeight()
    {
        int navHeight = 0;
        WindowInsetsCompat windowInsetsCompat = ViewCompat.getRootWindowInsets(findViewById(android.R.id.content));
        Insets navInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (null != navInsets)
        {
            navHeight = navInsets.bottom;
            if (navHeight == 0)
                navHeight = 96;
        }
        return navHeight;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releasing the manager lets the shared CameraManager drop this activity and its views.
        if (null != cameraManager)
            cameraManager.release();
        // Stops orientation callbacks once the screen is gone.
        if (null != orientationEventListener)
            orientationEventListener.disable();
    }

}
