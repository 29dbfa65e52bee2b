// Stand-in for the Wear UI support library's FragmentGridPagerAdapter: puts one fragment from
// getFragment into each page container of the GridViewPager, replacing the old ones on a rebuild.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mPages = new ArrayList<>();

    public FragmentGridPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    @Override
    void onPagesReady(int[][] containerIds) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment page : mPages) {
            transaction.remove(page);
        }
        mPages.clear();
        for (int row = 0; row < containerIds.length; row++) {
            for (int column = 0; column < containerIds[row].length; column++) {
                Fragment page = getFragment(row, column);
                transaction.add(containerIds[row][column], page);
                mPages.add(page);
            }
        }
        // Updates can arrive while the activity is stopped; the pages are rebuilt anyway.
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
