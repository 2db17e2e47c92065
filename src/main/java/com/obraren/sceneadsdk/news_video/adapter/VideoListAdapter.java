/*
 * Backs a RecyclerView of VideoItemBean rows and picks each row's holder from the item's message
 * type. Ad rows bind a native ad cached on the item, or else request one and collapse or expand
 * the row from the result. Other non-null rows show a cover, a title and an mm:ss duration.
 * replaceItems and appendItems feed the list; both ignore null or empty input and rebind every
 * row. The click listener fires only for video rows.
 */
package com.obraren.sceneadsdk.news_video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.image.ImageOptions;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.util.display.DimenUtils;
import com.obraren.sceneadsdk.view.BaseViewHolder;
import com.obraren.sceneadsdk.wheel.AdaptationImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter{

    /**
     * Equals the default type that RecyclerView.Adapter.getItemViewType returns, so null items
     * fall to the empty placeholder holder.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AD = 2;
    /**
     * Owned by the adapter: incoming lists are copied into it, never kept by reference.
     */
    private List<VideoItemBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * A null or empty list leaves the current rows in place, so this method cannot clear the
     * adapter.
     */
    public void replaceItems(List<VideoItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_VIDEO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenesdk_video_home_list_item, parent, false);
                holder = new VideoViewHolder(view);
                break;
            }

            case TYPE_AD: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenesdk_video_home_list_ad_item, parent, false);
                holder = new AdViewHolder(view);
                break;
            }

            default: {
                // The placeholder is a bare View with no content, used for null items.
                View view = new View(parent.getContext());
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The item is captured at bind time; rebinding a recycled holder installs a new
            // listener for its new item.
            final VideoItemBean item = items.get(position);
            videoViewHolder.bindData(item);
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.bindData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 获取列表中的视频条目
     */
    public List<VideoItemBean> getVideoItems() {
        // Returns null when the adapter holds nothing, but an empty list when rows exist and none
        // match, so callers must handle both.
        if (items == null || items.isEmpty()) {
            return null;
        }

        List<VideoItemBean> results = new ArrayList<>();
        for (VideoItemBean item : items) {
            // Only an exact "VIDEO" type counts here, while getItemViewType shows every non-"ad"
            // item as a video row, so rows with other types are shown but not returned.
            if (item != null && TextUtils.equals(item.getMessageType(), "VIDEO")) {
                results.add(item);
            }
        }

        return results;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or a null item, gets the default type and thus the placeholder.
        if (items == null || items.size() <= position) {
            return super.getItemViewType(position);
        }
        VideoItemBean item = items.get(position);
        if (item != null) {
            // The test is case-sensitive: "ad" gives TYPE_AD, while "AD" or "VIDEO" both give
            // TYPE_VIDEO.
            return TextUtils.equals("ad", item.getMessageType()) ? TYPE_AD : TYPE_VIDEO;
        }

        return super.getItemViewType(position);
    }

    /**
     * 加载更多的数据
     */
    public void appendItems(List<VideoItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Appended items are not checked for duplicates, and notifyDataSetChanged rebinds all
        // rows, not just the new ones.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private static final class VideoViewHolder extends BaseViewHolder<VideoItemBean> {

        private ImageView coverView;
        private TextView titleView;
        private TextView durationView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.video_time);
        }

        @Override
        public void bindData(VideoItemBean item) {
            ImageLoader.getInstance().displayImage(item.getVideoImage(), coverView, ImageOptions.defaultOptions());
            titleView.setText(item.getTitle());
            int time = item.getVideoDuration();
            // Splits the duration into minutes and seconds, e.g. 125 gives "02:05"; minutes are
            // not capped at 59, so 3725 gives "62:05".
            durationView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d", time / 60, time % 60));
        }
    }

    private static final class AdViewHolder extends BaseViewHolder<VideoItemBean> {

        private TextView titleView;
        private ViewGroup imageContainer;
        /**
         * The request started by the latest bind; listeners compare against it so results for an
         * item this holder no longer shows are not applied to it.
         */
        private AdRequestManager adLoader;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageContainer = itemView.findViewById(R.id.image_container);
        }

        /**
         * Collapses the row to zero height, and skips the relayout if it is already collapsed.
         */
        private void hideItem() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params.height == 0) {
                return;
            }
            params.height = 0;
            itemView.setLayoutParams(params);
        }

        /**
         * Restores wrap-content height after a collapse, and skips the relayout if it is already
         * wrap-content.
         */
        private void showItem() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return;
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }

        /**
         * 广告数据的时候需要向api获取广告信息
         */
        @Override
        public void bindData(VideoItemBean item) {
            // Cleared first so that any request still running from a previous bind is treated as
            // stale.
            adLoader = null;
            // AdRequestManager needs an Activity; without one the row is left as it was.
            if (!(itemView.getContext() instanceof Activity)) {
                return;
            }
            // An ad already stored on the item is reused, so rebinding a scrolled-back row starts
            // no new request.
            if (item.getNativeAd() != null) {
                bindNativeAd(item.getNativeAd());
                showItem();
                return;
            }
            // A one-element array lets the anonymous listener refer to the request created in the
            // same statement.
            final AdRequestManager[] request = new AdRequestManager[1];
            adLoader = request[0] = new AdRequestManager((Activity) itemView.getContext(), item.getPosition(), null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdRequestManager loader = request[0];
                    if (loader == null) {
                        return;
                    }

                    AdData<?> adData = loader.getCurrentResult();
                    // True only if this holder has not been rebound since the request started.
                    boolean current = adLoader == loader;
                    if (adData != null) {
                        // Stored on the item even when stale, so the next bind of this item shows
                        // it without a new request.
                        item.setNativeAd(adData);
                        if (current) {
                            bindNativeAd(adData);
                            showItem();
                        }
                    } else if (current) {
                        hideItem();
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    if (adLoader == request[0]) {
                        hideItem();
                    }
                }
            });
            // Starts the load; the result comes back only through the listener above.
            adLoader.requestConfig();
        }

        private void bindNativeAd(AdData<?> adData) {
            titleView.setText(adData.getTitle());

            View adView = adData.getAdView();
            // Removes views left over from this holder's previous binding.
            imageContainer.removeAllViews();
            // A View can have only one parent, so an ad view already attached elsewhere is not
            // reused; the fallback shows the first image URL, if any, in a new image view.
            if (adView != null && adView.getParent() == null) {
                imageContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(150.0F));
            } else {
                AdaptationImageView adImageView = new AdaptationImageView(itemView.getContext());
                if (adData.getImageUrls() != null && !adData.getImageUrls().isEmpty()) {
                    ImageLoader.getInstance().displayImage(adData.getImageUrls().get(0), adImageView, ImageOptions.defaultOptions());
                }
                imageContainer.addView(adImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Registers both the image container and the whole row with the ad data.
            adData.registerView(imageContainer, itemView);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(final VideoItemBean item);
    }
}
