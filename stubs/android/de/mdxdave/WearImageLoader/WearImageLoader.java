// Stand-in for WearImageLoader, which no registry serves: returns a drawable right away and
// fetches the image at the URL into it on a background thread, so a pager page shows the
// picture once it has arrived.
package de.mdxdave.WearImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.GridPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WearImageLoader {

    private String mUrl;

    public static WearImageLoader with(Context context) {
        return new WearImageLoader();
    }

    public WearImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    /**
     * The drawable stays empty until the image is fetched, and if the fetch fails. It redraws
     * its view by itself, so the adapter and row are not needed.
     */
    public Drawable into(GridPagerAdapter adapter, int row) {
        final ImageDrawable drawable = new ImageDrawable();
        final String url = mUrl;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.setBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Nothing to show.
                }
            }
        }, "WearImageLoader").start();
        return drawable;
    }

    /**
     * Draws its bitmap scaled to its bounds; nothing while it has none.
     */
    private static class ImageDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap mBitmap;

        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
