/*
 * Checks PicUtil's image helpers on real JPEG files with Robolectric's native graphics, so
 * decoding, scaling, EXIF rotation and pixel reads behave as on a device. compressImage and
 * getCompressedBitmap return Base64 text, which decode turns back into a Bitmap for size and
 * colour checks. calculateInSampleSize is called directly with hand-filled bounds.
 */
package com.zenrevex.order_goods.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap decode(String base64) {
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    private static void assertColor(int color, Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Only red and blue are compared, each within 60, because JPEG encoding and downscaling
        // shift colours. The sampled pixels sit a few pixels in from the corners, far from the
        // red-blue edge.
        assertTrue(x + "," + y, Math.abs(Color.red(c) - Color.red(color)) < 60
                && Math.abs(Color.blue(c) - Color.blue(color)) < 60);
    }

    private static int sample(int w, int h, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are filled, as a bounds-only decode would leave them.
        o.outWidth = w;
        o.outHeight = h;
        return PicUtil.calculateInSampleSize(o, reqW, reqH);
    }

    @Test
    public void compressImageFitsWithinBoundsAndTurnsByExif() throws Exception {
        File f = new File(tmp.getRoot(), "wide.jpg");
        Bitmap src = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(src).drawRect(0, 0, 1000, 1000, red); // left half red
        try (FileOutputStream out = new FileOutputStream(f)) {
            src.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Bitmap fitted = decode(PicUtil.compressImage(f.getPath()));
        // The long side is capped at 960: 2000x1000 scales by 0.48 to 960x480.
        assertSize(960, 480, fitted);
        assertColor(Color.RED, fitted, 3, 476);
        assertColor(Color.BLUE, fitted, 956, 3);

        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The same file tagged with orientation 90 comes back with width and height swapped.
        Bitmap turned = decode(PicUtil.compressImage(f.getPath()));
        assertSize(480, 960, turned); // turned clockwise: the red left half is now on top
        assertColor(Color.RED, turned, 3, 3);
        assertColor(Color.BLUE, turned, 476, 956);

        String tall = RoomUtilTest.jpeg(tmp.getRoot(), "tall.jpg", 1000, 2000);
        // With bounds of 1200x1600 the height governs: 1000x2000 scales by 0.8 to 800x1600.
        assertSize(800, 1600, decode(PicUtil.compressImage(tall, 1200, 1600)));
        String small = RoomUtilTest.jpeg(tmp.getRoot(), "small.jpg", 300, 200);
        // An image already inside the bounds keeps its size and is not enlarged.
        assertSize(300, 200, decode(PicUtil.compressImage(small)));
    }

    @Test
    public void getCompressedBitmapDecodesUriAndAnswersNullForNonImages() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File jpg = new File(RoomUtilTest.jpeg(tmp.getRoot(), "p.jpg", 2000, 1000));
        // The 2000x1000 picture comes back halved.
        assertSize(1000, 500, decode(PicUtil.getCompressedBitmap(ctx, Uri.fromFile(jpg))));
        File text = tmp.newFile("note.txt");
        Files.writeString(text.toPath(), "not an image");
        // A file that doesn't decode as an image gives null rather than an exception.
        assertNull(PicUtil.getCompressedBitmap(ctx, Uri.fromFile(text)));
    }

    @Test
    public void calculateInSampleSizeBranches() {
        assertEquals(1, sample(400, 300, 800, 800));   // within the request
        // 4000/800 rounds to 5 and 3000/800 to 4.
        assertEquals(4, sample(4000, 3000, 800, 800)); // the smaller rounded ratio
        // 2000/800 is 2.5 and 1000/800 rounds to 1.
        assertEquals(2, sample(2000, 1000, 800, 800)); // ratio 1 raised by the pixel cap
        // 100/800 is 0.125.
        assertEquals(1, sample(100, 4000, 800, 800));  // width ratio rounds to 0, lifted to 1
    }
}
