/*
 * Robolectric tests of the photo viewer and PicUtil.compressImage, run in native graphics mode so
 * that bitmaps hold real pixels. jpeg() writes a JPEG that is half red and half blue, with a
 * chosen EXIF orientation. Each test checks the decoded bitmap's size and, through red(), where
 * the red half landed. That shows both the fit within a 1200x1600 box and the turn that the tag
 * asks for.
 */
package com.norrinor.order.camera;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    // A JPEG with a red left half and a blue right half, and the given EXIF orientation.
    private static String jpeg(int w, int h, int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // Blue fills the whole bitmap, then the clip limits the red to x below w / 2.
        c.clipRect(0, 0, w / 2, h);
        c.drawColor(Color.RED);
        File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        // The orientation is written after compressing, because compress writes no EXIF tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f.getPath();
    }

    private static boolean red(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        // Loose thresholds absorb JPEG colour bleed near the edge of each half.
        return Color.red(p) > 200 && Color.blue(p) < 60;
    }

    private static ActivityController<PhotoActivity> show(String path) {
        return Robolectric.buildActivity(PhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoActivity.class).putExtra(PhotoActivity.INTENT_PATH, path)).setup();
    }

    @Test
    public void showsThePhotoFittedAndTurnedAndATapClosesIt() throws Exception {
        var c = show(jpeg(2400, 1600, ExifInterface.ORIENTATION_ROTATE_90));
        Bitmap shown = ((BitmapDrawable) c.get().<ImageView>findViewById(R.id.pv).getDrawable()).getBitmap();
        // 2400x1600 fits as 1200x800, then turns a quarter clockwise: the left half is on top.
        assertEquals("800x1200", shown.getWidth() + "x" + shown.getHeight());
        // (400, 100) lies in the top band, where the red half now sits.
        assertTrue(red(shown, 400, 100));

        c.get().findViewById(R.id.pv).performClick();
        assertTrue(c.get().isFinishing());
        c.destroy();

        // A null path leaves the image view empty instead of failing.
        c = show(null);
        assertNull(c.get().<ImageView>findViewById(R.id.pv).getDrawable());
        c.destroy();
    }

    @Test
    public void fitsTallAndExactShapesAndTurnsEachWay() throws Exception {
        // Narrower than 3:4 fits by height; turned a quarter anticlockwise the left half is at the bottom.
        Bitmap b = PicUtil.compressImage(jpeg(1000, 2000, ExifInterface.ORIENTATION_ROTATE_270));
        // 1000x2000 scales by 1600 / 2000 = 0.8 to 800x1600; the quarter turn gives 1600x800, and
        // y 700 of 800 lies in the bottom half.
        assertEquals("1600x800", b.getWidth() + "x" + b.getHeight());
        assertTrue(red(b, 800, 700));
        // Exactly 3:4 goes to 1200x1600; turned half way the left half is on the right.
        b = PicUtil.compressImage(jpeg(1500, 2000, ExifInterface.ORIENTATION_ROTATE_180));
        assertEquals("1200x1600", b.getWidth() + "x" + b.getHeight());
        // x 1100 of 1200 lies in the right half.
        assertTrue(red(b, 1100, 800));
    }
}
