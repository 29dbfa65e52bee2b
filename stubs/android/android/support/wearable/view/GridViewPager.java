// Stand-in for the Wear UI support library's GridViewPager: shows the adapter's pages as screen
// sized containers, rows stacked vertically and each row's columns side by side, with scrolling.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class GridViewPager extends ScrollView {

    private final LinearLayout mRows;
    private GridPagerAdapter mAdapter;
    private int[][] mContainerIds = new int[0][];

    // Hands the current containers to the adapter; it runs once they are in the window.
    private final Runnable mFillPages = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.onPagesReady(mContainerIds);
            }
        }
    };

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setPager(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setPager(this);
        }
        rebuild();
    }

    /**
     * Replaces all page containers with new ones for the adapter's current rows and columns.
     */
    void rebuild() {
        removeCallbacks(mFillPages);
        mRows.removeAllViews();
        if (mAdapter == null) {
            mContainerIds = new int[0][];
            return;
        }

        // Every page is as large as the screen, so one page fills a watch face.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int pageWidth = metrics.widthPixels;
        int pageHeight = metrics.heightPixels;

        int rowCount = mAdapter.getRowCount();
        mContainerIds = new int[rowCount][];
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            int columnCount = mAdapter.getColumnCount(row);
            mContainerIds[row] = new int[columnCount];
            for (int column = 0; column < columnCount; column++) {
                FrameLayout page = new FrameLayout(getContext());
                page.setId(generateViewId());
                page.setBackground(getPageBackground(row, column));
                rowLayout.addView(page, new LinearLayout.LayoutParams(pageWidth, pageHeight));
                mContainerIds[row][column] = page.getId();
            }
            HorizontalScrollView rowScroller = new HorizontalScrollView(getContext());
            rowScroller.setHorizontalScrollBarEnabled(false);
            rowScroller.addView(rowLayout);
            mRows.addView(rowScroller);
        }

        // Fragments can only be added into containers that are in the window.
        if (isAttachedToWindow()) {
            mFillPages.run();
        } else {
            post(mFillPages);
        }
    }

    /**
     * The page's own background, or its row's when the page has none; null when neither has one.
     */
    private Drawable getPageBackground(int row, int column) {
        Drawable background = mAdapter.getBackgroundForPage(row, column);
        if (background == null || background == GridPagerAdapter.BACKGROUND_NONE) {
            background = mAdapter.getBackgroundForRow(row);
        }
        return background == GridPagerAdapter.BACKGROUND_NONE ? null : background;
    }
}
