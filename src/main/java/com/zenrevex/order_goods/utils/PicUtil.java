/*
 * Turns photos into Base64 JPEG strings for upload. Both paths decode only the bounds first, pick
 * a sample factor with calculateInSampleSize, and then decode again at that reduced size.
 * compressImage also scales the result into a target box and applies the EXIF rotation before
 * encoding.
 */
package com.zenrevex.order_goods.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicUtil {
    /**
     * The default box is 960 by 960, and RoomUtil compresses each photo through this overload
     * before upload.
     */
    public static String compressImage(String filePath) {
        return compressImage(filePath, 960, 960);
    }

    //压缩图片
    public static String getCompressedBitmap(Context context, Uri photoUri) throws IOException {
        // The stream is opened twice because the bounds-only pass consumes it; that pass fills
        // outWidth and outHeight without allocating pixels.
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        if (in != null) {
            in.close();
        }
        // With an 800 by 800 target, a 4000 by 3000 photo gets inSampleSize 4 and decodes to 1000
        // by 750, with no further scaling on this path.
        int reqWidth = 800;
        int reqHeight = 800;

        // 计算压缩尺寸
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 再次解码图片
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        in = context.getContentResolver().openInputStream(photoUri);
        Bitmap compressedBitmap = BitmapFactory.decodeStream(in, null, options);

        if (in != null) {
            in.close();
        }
        // A null bitmap means the content could not be decoded, so the caller gets null instead of
        // a string.
        if (null == compressedBitmap) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // At quality 100 the size reduction comes only from sampling.
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public static String compressImage(String filePath, int targetW, int targetH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float maxW = targetW;
        float maxH = targetH;
        // 超出目标尺寸时按宽高比缩放到目标范围内
        if (height > maxH || width > maxW) {
            // Fits the photo inside the box and keeps its aspect ratio. For 4000 by 3000 into 960
            // by 960 the actual ratio 1.33 exceeds 1, so width becomes 960 and height becomes 3000
            // × 960 / 4000 = 720.
            float widthRatioActual = (float) width / height;
            float widthRatioExpected = maxW / maxH;
            //（如果高等于固定值，则根据比例算出宽Size）
            if (widthRatioActual < widthRatioExpected) {
                width = (int) ((maxH / height) * width);
                height = (int) maxH;
            } else if (widthRatioActual > widthRatioExpected) {
                //如果宽大于固定值，则根据比例算高
                height = (int) ((maxW / width) * height);
                width = (int) maxW;
            } else {
                height = (int) maxH;
                width = (int) maxW;
            }
        }
        // width and height now hold the target size while opts still holds the source size, so
        // 4000 by 3000 against 960 by 720 gives inSampleSize 4 and a 1000 by 750 decode.
        opts.inSampleSize = calculateInSampleSize(opts, width, height);  //设置缩放比例
        opts.inJustDecodeBounds = false;
        //内存不足时可以及时回收内存
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(filePath, opts);    //重新读入图片
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // After the full decode, outWidth and outHeight describe the sampled bitmap, so in the
        // example the scale is 960 / 1000 = 0.96 on both axes.
        float scaleX = (float) width / opts.outWidth;
        float scaleY = (float) height / opts.outHeight;
        float pivotX = (float) width/2;
        float pivotY = (float) height/2;

        Matrix mat = new Matrix();
        mat.setScale(scaleX, scaleY, pivotX, pivotY);

        // bmp is drawn centred on the pivot and scaled about that same pivot, so the sampled image
        // exactly fills result.
        Canvas canvas = new Canvas(result);
        canvas.setMatrix(mat);
        canvas.drawBitmap(bmp, pivotX - bmp.getWidth() / 2, pivotY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //判断是否应该旋转 如果要旋转就旋转图片
        try {
            // Orientation comes from the source file's EXIF data. Any value other than 90, 180 or
            // 270 leaves the matrix as identity, and 90 or 270 swaps the output's width and
            // height.
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF","Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF","Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF","Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF","Exif: " + orientation);
            }
            result = Bitmap.createBitmap(result, 0, 0,
                    result.getWidth(), result.getHeight(), matrix, true);

        } catch (IOException e) {
            // If reading the EXIF data fails, the scaled bitmap is encoded without rotation.
            e.printStackTrace();
        }

        // Bitmap转换成 byte数组 再转成 String类型的数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        // Logs the encoded size in whole kilobytes, rounded down.
        Log.e("size", "" + imageBytes.length / 1024);
        String base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return base64String;
    }



    /**
     * Starts from the rounded smaller of the height and width ratios, then raises the factor until
     * the sampled pixel count is at most twice reqWidth × reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Rounding can give 0. For 1000 by 300 against 960 by 960, heightRatio is 0 and
            // widthRatio is 1, so the minimum is 0.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // 像素总数不超过目标像素数的两倍
        float totalPixels = width * height;
        float sizeOfPixels = reqWidth * reqHeight * 2;
        int i;
        // A factor of 0 makes the division infinite, so the loop lifts it to at least 1. In that
        // example 300,000 pixels fits the 1,843,200 limit at i = 1.
        for (i = inSampleSize; totalPixels / (i * i) > sizeOfPixels; i++) {

        }
        inSampleSize = i;


        return inSampleSize;

    }


}
