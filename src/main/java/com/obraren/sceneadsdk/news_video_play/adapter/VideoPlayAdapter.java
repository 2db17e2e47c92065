/*
 * Feeds a RecyclerView of news video rows mixed with native ad rows, choosing each row's type from
 * the item's message type. Video rows show a cover image, title and summary on bind. They switch
 * to an ExoPlayer view only when a caller invokes initPlayer on the holder, which then plays the
 * item's video through VideoPlayManager. Ad rows start an AdRequestManager request on every bind
 * and render the result into their container. The first ad that loads is kept in a shared field so
 * a later failed request can reuse it; when none has loaded, a failed ad row is dropped from the
 * list instead.
 */
package com.obraren.sceneadsdk.news_video_play.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.image.ImageOptions;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.util.ViewVisibility;
import com.obraren.sceneadsdk.player.VideoPlayManager;
import com.obraren.sceneadsdk.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_VIDEO = 1;
    private static final int VIEW_TYPE_AD = 2;


    /**
     * Adapter-owned copy of the rows. setItems replaces its contents rather than keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    private List<VideoItemBean> items = new ArrayList<>();
    /**
     * First ad that loaded in any row, shared by all ad rows as the fallback when a later request
     * fails; it is set once and not replaced by later loads.
     */
    private AdData<?> adData;


    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced and the
     * whole list is redrawn.
     */
    public void setItems(List<VideoItemBean> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact message type "ad" gives an ad row; any other value, including null, gives
        // a video row.
        if (TextUtils.equals(items.get(position).getMessageType(), "ad")) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                View view = inflater.inflate(R.layout.scenesdk_news_play_item, parent, false);
                return new VideoPlayHolder(view);

            case VIEW_TYPE_AD:
                View adView = inflater.inflate(R.layout.scenesdk_news_play_drawad_item, parent, false);
                return new AdHolder(adView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which bind
        // runs.
        if (holder instanceof VideoPlayHolder) {
            ((VideoPlayHolder) holder).bind(items.get(position));
        } else if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Static holder for a video row. It starts in cover-image mode and needs bind before
     * initPlayer, because initPlayer reads the bound item's video.
     */
    public static final class VideoPlayHolder extends BaseViewHolder<VideoItemBean> {
        private final ImageView bannerImage;
        private final TextView titleView;
        private final TextView subTitleView;
        private VideoItemBean item;
        private final PlayerView playerView;

        VideoPlayHolder(@NonNull View view) {
            super(view);
            bannerImage = view.findViewById(R.id.banner);
            titleView = view.findViewById(R.id.title);
            subTitleView = view.findViewById(R.id.sub_title);
            playerView = view.findViewById(R.id.video_view);
        }

        public VideoItemBean getItem() {
            return item;
        }

        @Override
        public void bind(VideoItemBean bean) {
            // Each bind resets the row to show the cover and hide the player, so a recycled row
            // that had switched to the player goes back to showing the cover.
            this.item = bean;

            ViewVisibility.show(bannerImage);
            ViewVisibility.hide(playerView);

            ImageLoader.getInstance().displayImage(
                    bean.getVideoImage(),
                    bannerImage,
                    ImageOptions.getDefault()
            );
            titleView.setText(bean.getTitle());

            subTitleView.setText(bean.getSummary());
        }

        private MediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer-codelab")).
                    createMediaSource(uri);
        }

        /**
         * Creates a new SimpleExoPlayer on every call, attaches it to this row's view and hands it
         * to VideoPlayManager with the item's video, then swaps the cover for the player view.
         */
        public void initPlayer() {
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(SceneAd.getApplication());
            // 单曲循环
            player.setRepeatMode(1);
            playerView.setPlayer(player);

            player.setVolume(1.0F);

            VideoPlayManager.getInstance().play(player, item.getVideo());

            ViewVisibility.show(playerView);
            ViewVisibility.hide(bannerImage);
        }

        /**
         * Pauses the player view when one was found in the layout.
         */
        public void release() {
            if (playerView != null) {
                playerView.onPause();
            }

        }
    }

    /**
     * Inner, non-static holder, so its ad callbacks can read and change the adapter's items list
     * and the shared adData.
     */
    public final class AdHolder extends BaseViewHolder<VideoItemBean> {
        private final ViewGroup adContainer;
        private final TextView adButton;
        private final TextView adDesc;
        private final ImageView adIcon;
        private final TextView adTitle;
        private final View progressView;
        /**
         * Latest request started by bind; callbacks compare against it to tell whether they still
         * belong to the current binding.
         */
        private AdRequestManager adLoader;

        private View clickView;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view_container);
            adButton = itemView.findViewById(R.id.ad_btn);
            adDesc = itemView.findViewById(R.id.ad_des);
            adIcon = itemView.findViewById(R.id.ad_icon);
            adTitle = itemView.findViewById(R.id.ad_title);
            clickView = itemView.findViewById(R.id.click_view);
            progressView = itemView.findViewById(R.id.progress);
        }

        @Override
        public void bind(final VideoItemBean item) {
            // The item's position value is passed unchanged to the ad request.
            String position = item.getPosition();

            // The request needs an Activity, so a row whose context is not an Activity stays
            // unrendered and its progress view is left as it is.
            if (!(itemView.getContext() instanceof Activity)) {
                return;
            }

            // One-slot array lets the anonymous listener refer to the request being built, since
            // the listener is created before the constructor returns.
            final AdRequestManager[] request = new AdRequestManager[1];
            adLoader = request[0] = new AdRequestManager((Activity) itemView.getContext(), position, null,  new AdListener() {
                @Override
                public void onAdLoaded() {
                    // A row rebound since this request belongs to another item now.
                    if (adLoader != request[0]) {
                        return;
                    }
                    // On success the ad is drawn into this row, and it becomes the shared fallback
                    // only if no ad was cached yet.
                    AdData<?> ad = adLoader.getCurrentResult();
                    if (ad != null) {
                        renderAd(ad);
                        if (adData == null) {
                            adData = ad;
                        }
                    }
                    ViewVisibility.hide(progressView);
                }

                @Override
                public void onAdFailed(String s) {
                    // Failure falls back to the cached ad when any row has loaded one. With none
                    // cached, the ad item is removed and the list redrawn so the empty row
                    // disappears; the contains check keeps a second failure for the same item from
                    // notifying again.
                    if (adData != null) {
                        renderAd(adData);
                    } else if (items != null) {
                        if (items.contains(item)) {
                            items.remove(item);
                            notifyDataSetChanged();
                        }
                    }
                    ViewVisibility.hide(progressView);
                }
            });

            // Starts the request; results arrive later through the listener above.
            adLoader.requestConfig();
        }

        private void renderAd(AdData<?> ad) {
            {
                View adView = ad.getAdView();
                if (adView != null) {
                    // A View can have only one parent, and the cached ad view may still sit in
                    // another row, so it is detached before being added here.
                    ViewVisibility.removeFromParent(adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            {
                adButton.setText(ad.getButtonText());
                ViewVisibility.show(adButton);
            }

            adDesc.setText(ad.getDescription());
            adTitle.setText(ad.getTitle());

            if (!TextUtils.isEmpty(ad.getIconUrl())) {
                ImageLoader.getInstance().displayImage(ad.getIconUrl(), adIcon, ImageOptions.getDefault());
            }

            // Registration runs on every render, including re-renders of the cached ad, after the
            // view and texts are in place.
            ad.registerView(adContainer, clickView);
        }
    }
}
