// Stand-in for WearImageLoader: returns a drawable right away and fetches the image at a URL into
// it on a background thread, so a pager page shows the picture once it has arrived.
package de.mdxdave.WearImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.GridPagerAdapter;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WearImageLoader {

    private static final int TIMEOUT_MILLIS = 15000;

    // Pages are rebuilt whenever offers arrive, so fetched images are kept (up to 8 MB) rather
    // than downloaded again for every rebuild.
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private String mUrl;

    public static WearImageLoader with(Context context) {
        return new WearImageLoader();
    }

    public WearImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Returns a drawable that stays empty until the image is fetched, and stays empty if the fetch
     * fails. The adapter and row are not needed: the drawable redraws its view by itself.
     */
    public Drawable into(GridPagerAdapter adapter, int row) {
        final ImageDrawable drawable = new ImageDrawable();
        final String url = mUrl;
        if (url == null) {
            return drawable;
        }
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            drawable.setBitmap(cached);
            return drawable;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    sCache.put(url, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.setBitmap(bitmap);
                        }
                    });
                }
            }
        }, "WearImageLoader").start();
        return drawable;
    }

    /**
     * Returns null when the image cannot be fetched or decoded.
     */
    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | ClassCastException | IllegalArgumentException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Draws its bitmap center-cropped to its bounds; draws nothing while it has none.
     */
    private static class ImageDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Rect mSource = new Rect();
        private Bitmap mBitmap;

        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (mBitmap == null || bounds.isEmpty()) {
                return;
            }
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            // Take the largest part of the bitmap with the bounds' aspect ratio, centred.
            if ((long) bitmapWidth * bounds.height() > (long) bitmapHeight * bounds.width()) {
                int width = (int) ((long) bitmapHeight * bounds.width() / bounds.height());
                int left = (bitmapWidth - width) / 2;
                mSource.set(left, 0, left + width, bitmapHeight);
            } else {
                int height = (int) ((long) bitmapWidth * bounds.height() / bounds.width());
                int top = (bitmapHeight - height) / 2;
                mSource.set(0, top, bitmapWidth, top + height);
            }
            canvas.drawBitmap(mBitmap, mSource, bounds, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
