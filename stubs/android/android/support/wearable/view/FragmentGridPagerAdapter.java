// Stand-in for the Wear UI support library's FragmentGridPagerAdapter: puts one fragment from
// getFragment into each page container of the GridViewPager, replacing the old ones on a rebuild.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

    private static final String TAG_PREFIX = "FragmentGridPagerAdapter:page:";

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mPages = new ArrayList<>();

    public FragmentGridPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
        // Pages restored with a recreated activity point at container ids that no longer exist,
        // so they are dropped here; the pager adds fresh ones. Tags run from 0 without gaps.
        Fragment restored;
        for (int i = 0; (restored = fm.findFragmentByTag(TAG_PREFIX + i)) != null; i++) {
            mPages.add(restored);
        }
        if (!mPages.isEmpty()) {
            replacePages(new int[0][]);
        }
    }

    public abstract Fragment getFragment(int row, int column);

    @Override
    void onPagesReady(int[][] containerIds) {
        replacePages(containerIds);
    }

    private void replacePages(int[][] containerIds) {
        if (mFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment page : mPages) {
            transaction.remove(page);
        }
        mPages.clear();
        int index = 0;
        for (int row = 0; row < containerIds.length; row++) {
            for (int column = 0; column < containerIds[row].length; column++) {
                Fragment page = getFragment(row, column);
                transaction.add(containerIds[row][column], page, TAG_PREFIX + index);
                mPages.add(page);
                index++;
            }
        }
        // Updates can arrive while the activity is stopped; the pages are rebuilt anyway.
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
