/*
 * Turns bitmaps into compressed byte arrays that fit a size limit, optionally scaling to a fixed
 * size first and then compressing at falling quality until the output is small enough.
 * compressDefault and compressJpeg are presets of compressScaled, which calls compressToBytes for
 * each try.
 */
package ff.gg.hh.libs.adsbase.wxshare.bitmap;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    public static byte[] compressDefault(Bitmap bitmap){
        // Scales to exactly 120x120 and needs the JPEG to be under 32768 bytes; each retry lowers
        // the quality.
        return compressScaled(bitmap, 120, 120, 32768, Bitmap.CompressFormat.JPEG);
    }

    private static void checkBitmap(Bitmap bitmap){
    }

    /**
     * Jpeg格式压缩，输出kb必须在10M内
     */
    public static byte[] compressJpeg(Bitmap bitmap){
        // There is no scaling because both sizes are 0; the limit is 10 * 1024 * 1024 = 10485760
        // bytes, and the result must be strictly smaller.
        return compressScaled(bitmap, 0, 0, 10 * 1024 * 1024, Bitmap.CompressFormat.JPEG);
    }

    /**
     * @param maxWidth  @optional
     * @param maxHeight @optional
     */
    public static byte[] compressScaled(Bitmap bitmap, int maxWidth, int maxHeight, int maxSize,
                                        Bitmap.CompressFormat format){
        byte[] result = null;
        if(null == bitmap){
            return result;
        }

        try{
            checkBitmap(bitmap);

            Bitmap scaled = bitmap;
            //在给出的范围内进行缩略
            if(maxWidth != 0 && maxHeight != 0){
                scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            }

            checkBitmap(scaled);

            //图片大小是否满足传输的要求，不满足则递减图片质量进行重新压缩
            int tryCount = 1;
            int quality = 100;
            // Qualities 100, 90 and so on down to 10 are tried, ten attempts in all. The first
            // result under maxSize wins, and a null try is skipped. If nothing fits, the method
            // falls through and returns null.
            while(quality > 0){
                result = compressToBytes(scaled, quality, format, false);

                if(null != result){
                    tryCount++;
                    if(result.length < maxSize){
                        return result;
                    }
                }

                quality -= 10;
            }
        }catch(Throwable e){
        }

        //没有满足大小要求的结果时返回null
        return null;
    }

    /**
     * @param quality 0 - 100
     * @return null表示压缩失败，否则返回byte数据
     */
    public static byte[] compressToBytes(Bitmap bitmap, int quality
            , Bitmap.CompressFormat format, boolean destroyBitmap){
        // Returns null if compress throws. The finally block closes the stream and, when
        // destroyBitmap is true, recycles the bitmap, on success as well as on failure.
        ByteArrayOutputStream baos = null;
        try{
            baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);
            return baos.toByteArray();
        }catch(Exception e){
        }finally{
            try{
                if(destroyBitmap){
                    if(null != bitmap && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }

                if(null != baos){
                    baos.close();
                }
            }catch(Exception e){
            }
        }
        return null;
    }

}
