/*
 * Shows a list of offers whose loading is driven by OffersPresenter. The fragment forwards its
 * lifecycle to the presenter, and the presenter calls back through the OffersView methods to
 * toggle the progress bar, the retry view and the list contents. Each row's image is fetched
 * asynchronously from PiratesServer with RxJava. A Palette is computed from the image off the main
 * thread and used to tint the row's title. Tapping a row sends a local broadcast carrying the
 * offer, for whatever component handles showing the details.
 */
package com.caldarix.pirates.presentation.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.graphics.Palette
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.caldarix.pirates.R
import com.caldarix.pirates.data.backend.PiratesServer
import com.caldarix.pirates.presentation.model.OfferModel
import com.caldarix.pirates.presentation.presenter.OffersPresenter
import com.caldarix.pirates.presentation.utils.PresenterLogUtils

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OffersFragment : BaseFragment(), OffersView {
    /**
     * Created with the fragment, attached to the view in onViewCreated and detached in
     * onDestroyView.
     */
    private val mPresenter = OffersPresenter()
    private var mProgress: ProgressBar? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mRetry: View? = null
    private var mOffersAdapter: OffersAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_offers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        mProgress = view.findViewById(R.id.fragment_offers_progressBar) as ProgressBar
        mRefreshLayout = view.findViewById(R.id.fragment_offers_refreshLayout) as SwipeRefreshLayout
        mRetry = view.findViewById(R.id.fragment_offers_retry)

        val recyclerView = view.findViewById(R.id.fragment_offers_recyclerView) as RecyclerView
        val twoColumnsWidth = resources.getDimensionPixelSize(R.dimen.two_columns)
        val minWidth = resources.getDimensionPixelSize(R.dimen.min_width)
        val recyclerViewLayoutManager: RecyclerView.LayoutManager?
        if (minWidth < twoColumnsWidth) {
            recyclerViewLayoutManager = LinearLayoutManager(context)
        } else {
            /**
             * spanCount = 2
             * reverseLayout = false
             */
            recyclerViewLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        }
        recyclerView.layoutManager = recyclerViewLayoutManager
        // The adapter must exist before mPresenter.onViewCreated, since showProgress and
        // showOffers reach it through safe calls and would silently do nothing while it is null.
        mOffersAdapter = OffersAdapter(context)
        val dividerHeight = context.resources.getDimensionPixelOffset(R.dimen.divider_height)
        recyclerView.addItemDecoration(SpacesItemDecoration(dividerHeight))
        recyclerView.adapter = mOffersAdapter

        mPresenter.onViewCreated(this)

        // Refresh and retry are only delegated; the refresh spinner is stopped later by
        // hideProgress.
        mRefreshLayout?.setOnRefreshListener { mPresenter.onPullToRefresh() }
        mRetry?.setOnClickListener { mPresenter.onRetryClick() }
    }

    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    /**
     * The presenter is stopped before the fragment's own onStop runs.
     */
    override fun onStop() {
        mPresenter.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mPresenter.onViewDestroyed()
        super.onDestroyView()
    }

    /**
     * Satisfies OffersView with the hosting activity.
     */
    override fun getContext(): Context {
        return activity
    }

    override fun showProgress() {
        // The spinner only appears when the list is empty, so a refresh keeps existing offers
        // visible; if the adapter is still null, null == 0 is false and nothing changes.
        if (mOffersAdapter?.itemCount == 0) {
            mProgress?.visibility = View.VISIBLE
            hideEmptyView()
        }
    }

    /**
     * Clears both indicators, so the same call ends an initial load and a pull-to-refresh.
     */
    override fun hideProgress() {
        mProgress?.visibility = View.GONE
        mRefreshLayout?.isRefreshing = false
    }

    override fun showEmptyView() {
        mRetry?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        mRetry?.visibility = View.GONE
    }

    /**
     * Replaces the whole contents and rebinds every row; an empty array leaves an empty list.
     */
    override fun showOffers(offers: Array<OfferModel>) {
        val size = offers.size
        if (SHOW_LOGS) Log.v(TAG, "size=" + size)
        mOffersAdapter?.data?.clear()
        mOffersAdapter?.data?.addAll(offers)
        mOffersAdapter?.notifyDataSetChanged()
    }

    internal class OffersAdapter(context: Context) : RecyclerView.Adapter<OfferViewHolder>() {

        private val mServer: PiratesServer
        val data = ArrayList<OfferModel>()

        override fun getItemCount(): Int = data.size

        init {
            mServer = PiratesServer(context)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OfferViewHolder? {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_offer, viewGroup, false)
            return OfferViewHolder(view)
        }

        /**
         * Holders are recycled, so each bind must reset the image, cancel any earlier load for
         * this holder and start a new one for this position.
         */
        override fun onBindViewHolder(viewHolder: OfferViewHolder, position: Int) {
            val offer = data[position]
            viewHolder.mainView.setOnClickListener { v ->
                val i = Intent(ACTION_SHOW_DETAILS)
                i.putExtra(EXTRA_OFFER_MODEL, offer)
                val localBroadcastManager = LocalBroadcastManager.getInstance(v.context)
                localBroadcastManager.sendBroadcast(i)
            }
            viewHolder.imageView.setImageBitmap(null)
            viewHolder.titleView.text = offer.text
            // Unsubscribing stops a pending result from the previous binding from being delivered
            // to this holder.
            var imageSubscription = viewHolder.imageSubscription
            if (imageSubscription != null) {
                if (!imageSubscription.isUnsubscribed) {
                    imageSubscription.unsubscribe()
                }
            }
            viewHolder.progressBar.visibility = View.VISIBLE

            // The download and Palette generation run on the io scheduler, and results are
            // delivered on the main thread, where views may be touched.
            imageSubscription = mServer.getImageAsync(offer.id, offer.imageUrl, 0, 0, ImageView.ScaleType.CENTER_CROP)
                    /**
                     * Subscribing on [Schedulers.io] keeps the Palette generation below off the UI thread
                     */
                    .subscribeOn(Schedulers.io())
                    .map { bitmap ->
                        val palette = Palette.from(bitmap).generate()
                        Image(bitmap, palette)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { image ->
                                // only apply the image if the holder still shows the same position
                                if (viewHolder.position == position) {
                                    viewHolder.progressBar.visibility = View.GONE
                                    viewHolder.imageView.setImageBitmap(image.bitmap)
                                    // The dark vibrant swatch is drawn at alpha 0xCC (204 of 255,
                                    // about 80% opaque); for example, rgb 0x336699 becomes argb
                                    // 0xCC336699. If the palette has no such swatch, the
                                    // text_protector colour is used instead.
                                    val darkVibrantSwatch = image.palette.darkVibrantSwatch
                                    if (darkVibrantSwatch != null) {
                                        val alpha = 0xCC
                                        val color = darkVibrantSwatch.rgb
                                        val red = Color.red(color)
                                        val green = Color.green(color)
                                        val blue = Color.blue(color)
                                        viewHolder.titleView.setBackgroundColor(Color.argb(alpha, red, green, blue))
                                    } else {
                                        viewHolder.titleView.setBackgroundResource(R.color.text_protector)
                                    }
                                }
                            },
                            { e ->
                                if (SHOW_LOGS) Log.e(TAG, "getImage $e")
                                // On failure only the spinner is hidden; the image stays cleared
                                // and the error is logged only when SHOW_LOGS is set.
                                if (viewHolder.position == position) {
                                    viewHolder.progressBar.visibility = View.GONE
                                }
                            })
            // Kept on the holder so the next bind can cancel this load.
            viewHolder.imageSubscription = imageSubscription
        }
    }

    /**
     * Caches the row's views and the image load currently running for it.
     */
    internal class OfferViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mainView: View
        val imageView: ImageView
        val titleView: TextView
        val progressBar: ProgressBar
        var imageSubscription: Subscription? = null

        init {
            mainView = v.findViewById(R.id.list_item_offer)
            imageView = v.findViewById(R.id.list_item_offer_image) as ImageView
            titleView = v.findViewById(R.id.list_item_offer_title) as TextView
            progressBar = v.findViewById(R.id.list_item_offer_progressBar) as ProgressBar
        }
    }

    /**
     * Carries the bitmap and its palette together from the background map step to the main-thread
     * subscriber.
     */
    internal class Image(val bitmap: Bitmap, val palette: Palette)

    /**
     * Adds the same space on all four sides of each item, so neighbouring items end up 2 × space
     * apart while list edges get one space; for example, a divider_height of 8px gives 16px
     * between rows.
     */
    private class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View?, parent: RecyclerView, state: RecyclerView.State?) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

    companion object {
        private val SHOW_LOGS = PresenterLogUtils.SHOW_LOGS
        private val TAG = "OffersFragment"
        /**
         * Action and extra key of the local broadcast sent when a row is tapped; receivers read
         * the OfferModel under EXTRA_OFFER_MODEL.
         */
        val ACTION_SHOW_DETAILS = "action_show_details"
        val EXTRA_OFFER_MODEL = "extra_offer_model"
    }
}
