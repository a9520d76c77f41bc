package ff.gg.hh.libs.common.image.load;

import android.graphics.Bitmap;

/**
 * Hears how an image download ended, on the main thread.
 */
public interface ImageLoadListener {
    void onLoadComplete(String url, Bitmap bitmap);

    void onLoadFailed(String url);

    void onLoadCancelled(String url);
}
