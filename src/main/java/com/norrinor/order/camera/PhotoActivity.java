/*
 * Full-screen viewer for one image file whose path arrives under INTENT_PATH. It shows a
 * downscaled copy from PicUtil, rotated according to its EXIF tag, in a zoomable view and closes
 * on a tap. A missing or empty path still opens the screen, but the view stays blank.
 */
package com.norrinor.order.camera;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.github.chrisbanes.photoview.PhotoView;

public class PhotoActivity extends AppCompatActivity
{
    private PhotoView photoView;
    public static final String INTENT_PATH = "INTENT_PATH";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        immerse();
        setContentView(R.layout.activity_photo);
        photoView = findViewById(R.id.pv);
        String filePath = getIntent().getStringExtra(INTENT_PATH);
        if (!TextUtils.isEmpty(filePath))
        {
            photoView.setImageBitmap(PicUtil.compressImage(filePath));
        }
        // Any tap on the photo closes the screen.
        photoView.setOnClickListener(v -> finish());
    }

    /**
     * Same setup as the capture screen: content draws behind transparent system bars, status icons
     * use the dark-background style, and hidden bars come back on a swipe.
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
}
