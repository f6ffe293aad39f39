/*
 * Loads a photo file as a bitmap no larger than 1200 wide by 1600 high, keeping its aspect ratio,
 * then rotates it by the angle its EXIF orientation tag names. It first reads only the file's
 * dimensions, then picks the target size and a subsampling factor. It decodes at that reduced size
 * and redraws the result at exactly the target size before rotating. For the 90 and 270 tags, the
 * returned width and height are the target's, swapped.
 */
package com.norrinor.order.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class PicUtil
{
    public static Bitmap compressImage(String srcPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,只解析图片尺寸，不加载像素到内存
        options.inJustDecodeBounds = true;

        // 此时返回的Bitmap对象为null
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        int origHeight = options.outHeight;

        int origWidth = options.outWidth;

        int destHeight = origHeight;

        int destWidth = origWidth;

        // ratio is width divided by height; 0.75 is the 1200:1600 shape of the cap.
        float ratio = (float) origWidth/origHeight;

        // 超出1200x1600时按比例缩小
        if (origHeight>1600||origWidth>1200) {

            // Images narrower than 3:4 are limited by height: 1000×3000 gives a ratio of 0.33, so
            // the width is 1600/3000 × 1000 = 533 and the height is 1600.
            if (ratio<0.75f)//较窄的图按高度缩放
            {
                destWidth= (int) ((1600f/origHeight)*origWidth);

                destHeight= 1600;

            }
            else
            {
                // Wider images are limited by width: 4000×3000 gives a height of 1200/4000 × 3000
                // = 900 and a width of 1200. An image of exactly 3:4, such as 3000×4000, becomes
                // 1200×1600.
                if (ratio>0.75f)//较宽的图按宽度缩放
                {
                    destHeight=(int) ((1200f/origWidth)*origHeight);
                }
                else
                {
                    destHeight=1600;
                }

                destWidth=1200;
            }
        }

        options.inSampleSize = calculateInSampleSize(options, destHeight,  destWidth);

        // 设置为false,解析Bitmap对象加入到内存中
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try
        {
            // With inJustDecodeBounds off, this decode loads the pixels and sets options.outWidth
            // and outHeight to the decoded bitmap's size, which the scale factors below rely on.
            bitmap = BitmapFactory.decodeFile(srcPath, options);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        Bitmap newBitmap = null;
        try
        {
            // Target bitmap of exactly the computed size; the decoded image is scaled into it.
            newBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        // 计算缩放比例
        float sx = (float) destWidth / options.outWidth;

        // sx and sy map the decoded size onto the target size. An image already within the cap
        // decodes with a sample size of 1, so both factors are 1.
        float sy = (float) destHeight / options.outHeight;
        float px =  (float)destWidth / 2;

        float py = (float)destHeight / 2;

        Matrix matrix = new Matrix();

        // Scaling about the centre and drawing the bitmap centred on that same point makes the
        // scaled image fill the target from edge to edge.
        matrix.setScale(sx, sy,px,py);  //设置显示的比例

        Canvas canvas = new Canvas(newBitmap);

        canvas.setMatrix(matrix);

        canvas.drawBitmap(bitmap, px - bitmap.getWidth()/2, py - bitmap.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try
        {

            int orientation = 0;
            ExifInterface
                    exif = new ExifInterface(srcPath);

            // The rotate-90, 180 and 270 codes call for turning that many degrees clockwise; any
            // other code leaves the image unrotated.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Log.d("EXIF", "Exif: " + orientation);
            Matrix m = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                m.postRotate(90);

                Log.d("EXIF", "Exif: " + orientation);

            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                m.postRotate(180);

                Log.d("EXIF", "Exif: " + orientation);

            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                m.postRotate(270);

                Log.d("EXIF", "Exif: " + orientation);
            }
            // Applies the EXIF rotation, or none for other codes, as a new bitmap. If reading the
            // EXIF data throws, the scaled bitmap is returned unrotated.
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), m, true);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return newBitmap;
    }
    /**
     * Returns the decode subsampling factor. When the image exceeds the request, it starts from
     * the smaller of the rounded height and width ratios, then raises the factor one step at a
     * time until the sampled pixel count is at most twice the requested area; height comes before
     * width in the parameters.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth)
    {
        // 源图片的高度和宽度
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth)
        {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) outHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) outWidth / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Example: 3000×4000 requested at 1600 high by 1200 wide gives height and width ratios of
        // 2.5 each, both rounded to 3. 12,000,000 / 9 pixels is under the cap of 3,840,000, so 3
        // is kept.
        final float totalPixels = outWidth * outHeight;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
}
