/*
 * Shows offers on a watch as a paged grid, with one row per offer: column 0 is a card with the
 * offer's title and text, and column 1 is an action page that asks the listener service to show
 * that offer on the handheld. On creation the activity subscribes to the interactor's offers,
 * batches them once per second on the main thread into the adapter, and then starts the service to
 * send a request-offers message. Until the first non-empty batch arrives, the adapter shows a
 * single progress page. A click on an action page comes back through ActionFragment.Callback
 * carrying the bundle built in getFragment. Only the show action is handled, and the subscription
 * is released in onDestroy.
 */
package com.caldarix.pirates.presentation.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.view.Gravity;

import com.caldarix.pirates.R;
import com.caldarix.pirates.data.repository.OfferDataRepository;
import com.caldarix.pirates.domain.interactor.OfferInteractor;
import com.caldarix.pirates.domain.interactor.OfferInteractorImpl;
import com.caldarix.pirates.domain.model.Offer;
import com.caldarix.pirates.domain.repository.OfferRepository;
import com.caldarix.pirates.presentation.fragment.ActionFragment;
import com.caldarix.pirates.presentation.fragment.ProgressFragment;
import com.caldarix.pirates.presentation.mapper.OfferToOfferModelMapper;
import com.caldarix.pirates.presentation.model.OfferModel;
import com.caldarix.pirates.presentation.service.WearListenerService;

import de.mdxdave.WearImageLoader.WearImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WearMainActivity extends Activity implements ActionFragment.Callback {

    private static final String TAG = "WearMainActivity";

    private static final boolean SHOW_LOGS = false;

    /**
     * Keys for the bundle that getFragment puts into each action page and onActionClick reads
     * back.
     */
    private static final String EXTRA_ACTION = "WearMainActivity_action";
    private static final String EXTRA_OFFER = "WearMainActivity_offer";

    private static final String ACTION_SHOW = "action_show";

    /**
     * Kept so onDestroy can stop the stream.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final GridViewPager pager = (GridViewPager) findViewById(R.id.pager);
        final SampleGridPagerAdapter adapter = new SampleGridPagerAdapter(this, getFragmentManager());
        pager.setAdapter(adapter);

        OfferRepository offerRepository = new OfferDataRepository();
        OfferInteractor offerInteractor = new OfferInteractorImpl(offerRepository);

        // buffer emits, once per second on the main thread, a list of every offer received in that
        // second. The adapter is therefore only changed on the UI thread, with one notify per
        // batch. Seconds with no offers give empty lists, which the check below skips.
        mSubscription = offerInteractor.getOffers()
                .buffer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Offer>>() {
                    @Override
                    public void call(List<Offer> offers) {
                        if (!offers.isEmpty()) {
                            adapter.addItems(offers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // Sends the request-offers message through the service's background task. The subscription
        // above already exists at this point.
        startService(WearListenerService.requestOffers(this));
    }

    @Override
    protected void onDestroy() {
        // Stops later batches from reaching the adapter of a destroyed activity.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onActionClick(Bundle extras) {
        String action = extras.getString(EXTRA_ACTION);
        // Any other action value, or a missing one, is ignored.
        if (ACTION_SHOW.equals(action)) {
            OfferModel offerModel = extras.getParcelable(EXTRA_OFFER);
            startService(WearListenerService.showOffer(this, offerModel));
        }
    }

    /**
     * With no items the grid is 1 by 1 and holds a progress page. Otherwise it has one row per
     * offer and COLUMNS pages per row.
     */
    private class SampleGridPagerAdapter extends FragmentGridPagerAdapter {

        private final Context mContext;
        /**
         * Only ever appended to by addItems, so offers keep arrival order, duplicates stay, and
         * nothing is removed.
         */
        private final List<Offer> mItems;

        public SampleGridPagerAdapter(Context ctx, FragmentManager fm) {
            super(fm);
            mItems = new ArrayList<>();
            mContext = ctx;
        }

        @Override
        public Fragment getFragment(int row, int column) {
            Fragment fragment;

            if (mItems.isEmpty()) {
                fragment = ProgressFragment.create();
            } else {
                // Row indexes the list directly. getRowCount equals the list size here, so row
                // stays in range.
                Offer offer = mItems.get(row);
                // Mapped for every column but only used by the action page.
                OfferModel offerModel = new OfferToOfferModelMapper().transform(offer);
                switch (column) {
                    case 0:
                        String title = offer.getTitle();
                        String text = offer.getText();
                        CardFragment cardFragment = CardFragment.create(title, text);
                        fragment = cardFragment;
                        cardFragment.setCardGravity(Gravity.BOTTOM);
                        cardFragment.setExpansionEnabled(true);
                        cardFragment.setExpansionDirection(CardFragment.EXPAND_DOWN);
                        cardFragment.setExpansionFactor(2);
                        break;
                    // Any column other than 0; with COLUMNS at 2 this is column 1.
                    default:
                        Bundle extras = new Bundle();
                        extras.putString(EXTRA_ACTION, ACTION_SHOW);
                        extras.putParcelable(EXTRA_OFFER, offerModel);
                        fragment = ActionFragment.create(getString(R.string.action_view),
                                R.drawable.ic_open_in_browser_white_48dp,
                                extras);
                }
            }

            return fragment;
        }

        @Override
        public Drawable getBackgroundForRow(int row) {
            Drawable drawable;

            if (mItems.isEmpty()) {
                drawable = GridPagerAdapter.BACKGROUND_NONE;
            } else {
                Offer offer = mItems.get(row);
                // The row background is loaded from the offer's image URL, with this adapter and
                // row passed to the loader.
                drawable = WearImageLoader.with(mContext)
                        .load(offer.getImageUrl())
                        .into(this, row);
            }

            return drawable;
        }

        @Override
        public Drawable getBackgroundForPage(int row, int column) {
            Drawable drawable;

            // While the list is empty the column count is 1, so the darkening branch only runs
            // once offers exist and getBackgroundForRow returns a loaded image.
            if (column == 0) {
                drawable = super.getBackgroundForPage(row, column);
            } else {
                drawable = getBackgroundForRow(row);
                // Alpha 128 of 255 is about 50% black. SRC_ATOP draws it only over the image's own
                // pixels, so the action page shows a dimmed copy of the row's image.
                drawable.setColorFilter(Color.argb(128, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            }
            return drawable;
        }

        @Override
        public int getRowCount() {
            // Never 0, so the progress page has a row to sit in.
            return mItems.isEmpty() ? 1 : mItems.size();
        }

        @Override
        public int getColumnCount(int rowNum) {
            return mItems.isEmpty() ? 1 : COLUMNS;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as onCreate does, for the pager to
         * show the new rows.
         */
        public void addItems(List<Offer> offers) {
            mItems.addAll(offers);
        }

        private final int COLUMNS = 2;

    }
}
