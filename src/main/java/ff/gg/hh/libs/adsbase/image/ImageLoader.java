package ff.gg.hh.libs.adsbase.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import ff.gg.hh.libs.common.concurrent.ThreadPool;
import ff.gg.hh.libs.common.image.load.ImageLoadListener;
import ff.gg.hh.libs.common.util.TaskExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images in the background and keeps them in memory by URL (up to an eighth of the
 * heap). The one listener, the last one set, hears each result on the main thread: complete with
 * the bitmap, or failed when the download or the decoding fails.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;

    private volatile ImageLoadListener listener;

    private ImageLoader() {
        cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String url, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * The images are kept in memory only, so the context is not needed.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Null when the url has not been loaded (or its bitmap was dropped).
     */
    public Bitmap getCached(String url) {
        return url == null ? null : cache.get(url);
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public void load(final String url) {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoadListener target = listener;
                        if (target == null) {
                            return;
                        }
                        if (bitmap != null) {
                            target.onLoadComplete(url, bitmap);
                        } else {
                            target.onLoadFailed(url);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
