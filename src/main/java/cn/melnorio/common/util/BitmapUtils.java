/*
 * Shrinks bitmaps by re-encoding them as JPEG in memory. sampleBitmap scales large images down by
 * an integer sample factor toward a 480 by 800 frame, then passes the result to compressBitmap.
 * compressBitmap lowers the JPEG quality until the encoding is about 100 KB or less and decodes it
 * back. saveBitmap writes a bitmap to a path as a quality-90 JPEG.
 */
package cn.melnorio.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	private static final String LOG_TAG = BitmapUtils.class.getName();

    /**
     * 压缩图片
     *
     * @param image 要压缩的图片
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmap(Bitmap image) {
        //从JPEG_Quality 100开始进行压缩
        int quality = 100;

        //对bitmap进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // First pass at full quality; if it already fits, the loop below never runs.
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        //此处设范围为小于100kb，最低压缩到质量0
        while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
            //如果生成文件大于100kb，则清空缓冲区并重新压缩，之后降低质量
            baos.reset();

            // The first loop pass re-encodes at 100 because quality drops only after the compress,
            // then 90, 80, down to 0. Integer division means sizes up to 103423 bytes count as
            // within 100 KB. After the pass at 0, quality becomes -10 and the loop ends even if
            // the output is still larger.
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            quality -= 10;
        }

        //从压缩后的数据重新解码出bitmap
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The result is a fresh decode of the compressed bytes, so the JPEG artifacts of the
        // chosen quality are part of the returned bitmap.
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * 保存图片
     *
     * @param bitmap bitmap
     * @param outPath 存储位置
     */
    public static void saveBitmap(Bitmap bitmap, String outPath) {
        File file = new File(outPath);
        // An existing file is deleted first; write failures are only logged, so the caller gets no
        // signal.
        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 根据图片大小进行抽样
     *
     * @param picture 图片
     * @return Bitmap
     */
    public static Bitmap sampleBitmap(Bitmap picture) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // At 1,049,600 bytes or more at quality 100, the data is re-encoded at quality 50 before
        // sizing.
        if (byteArrayOutputStream.toByteArray().length / 1024 > 1024) {
            // 重置baos即清空baos
            byteArrayOutputStream.reset();
            // 这里压缩50%，把压缩后的数据存放到baos中
            picture.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        }

        // 只对图片大小进行解码
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, but it
        // consumes the stream, which is why a new stream is built below.
        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        float screenWidth = 480;
        float screenHeight = 800;
        // 缩放比
        int sampleSize = 1;
        if (width > height && width > screenWidth) {
            // 如果宽度大的话根据宽度固定大小缩放
            sampleSize = (int) (options.outWidth / screenWidth);
        } else if (width < height && height > screenHeight) {
            // 如果高度高的话根据高度进行缩放
            sampleSize = (int) (options.outHeight / screenHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        // The decoder rounds a sample size that is not a power of two down to one, so 3 acts as 2.
        options.inSampleSize = sampleSize;

        // 解码到内存
        byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        picture = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        picture = compressBitmap(picture);

        return picture;
    }
}
