// Stand-in for the Wear UI support library's GridPagerAdapter: says how many rows and columns a
// GridViewPager shows and which background each page gets, and tells the pager to rebuild.
package android.support.wearable.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class GridPagerAdapter {

    /**
     * No background of its own: a page with this background shows its row's background instead.
     */
    public static final Drawable BACKGROUND_NONE = new ColorDrawable(Color.TRANSPARENT);

    private GridViewPager mPager;

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public Drawable getBackgroundForRow(int row) {
        return BACKGROUND_NONE;
    }

    public Drawable getBackgroundForPage(int row, int column) {
        return BACKGROUND_NONE;
    }

    /**
     * Rebuilds the pages of the attached pager. Must be called on the main thread.
     */
    public void notifyDataSetChanged() {
        if (mPager != null) {
            mPager.rebuild();
        }
    }

    void setPager(GridViewPager pager) {
        mPager = pager;
    }

    /**
     * Called by the pager once its page containers are in the view hierarchy; containerIds[row]
     * holds the view ids of that row's page containers. Nothing to fill by default.
     */
    void onPagesReady(int[][] containerIds) {
    }
}
