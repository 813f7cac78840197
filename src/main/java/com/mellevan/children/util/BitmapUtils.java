/*
 * Decodes, scales and encodes bitmaps. decodeSampledFile first decodes only the bounds, passes the
 * measured size to calculateInSampleSize to pick a sampling factor, then decodes the pixels at
 * that reduced size; scaleBitmap resizes an in-memory bitmap to exact dimensions and bitmapToBytes
 * turns a bitmap into PNG bytes.
 */
package com.mellevan.children.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 文件转换Bitmap
     *
     * @param fileName  文件地址
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     * @return the bitmap
     */
    public static Bitmap decodeSampledFile(String fileName, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次解析Bound,得到Bitmap的高宽
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call returns no bitmap and only fills outWidth and
        // outHeight, which calculateInSampleSize reads next.
        BitmapFactory.decodeFile(fileName, options);
        // 根据得到的高宽 设置缩放比例
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);

        // 第二次解析，输入供读取的bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * 对图片的缩放处理.
     *
     * @param options   已解析出原图高宽的选项
     * @param reqWidth  新的图片的宽度
     * @param reqHeight 新的图片的高度
     * @return the int
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Ratios 1 and 2 are kept; since inSampleSize is an int, 3 to 6 become 4, 7 becomes 8,
            // and 8 or more stay as computed, so the 5 above ends as 4.
            if (inSampleSize >= 3) {
                // 如果是缩放比例在3~6.5之间,直接缩小4倍
                if (inSampleSize < 6.5) {
                    inSampleSize = 4;
                }
                // 如果是缩放比例在6.5~8之间,直接缩小8倍
                else if (inSampleSize < 8) {
                    inSampleSize = 8;
                }
            }
        }
        return inSampleSize;
    }

    //按比例缩放图片
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Each axis gets its own factor, so the aspect ratio changes unless the target matches it;
        // e.g. 200x100 to 100x100 gives 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

    /**
     * Bitmap转成PNG字节数组(上传头像用)
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
