/*
 * Binds one page of an image banner: initView finds the page's AdImageView once, then updateUI
 * loads the page's string into it with rounded corners. If loading fails, a default banner bitmap
 * is shown instead. getDownX and getDownY pass through the touch-down point that the image view
 * reports.
 */
package com.obraren.jdd.widget;

import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obraren.jdd.R;
import com.obraren.jdd.utils.ImageLoader;

public class BannerImageHolderView extends Holder<String> {

    private AdImageView adImage;

    public BannerImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // The item layout must contain this id as an AdImageView. Otherwise the cast throws, or
        // the later calls on adImage meet null.
        this.adImage = (AdImageView) itemView.findViewById(R.id.iv_item_ad_banner);
    }

    @Override
    public void updateUI(String data) {
        ImageLoader.getInstance().loadRoundedCorners(adImage.getContext(), data, adImage,
                new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        adImage.setImageResource(R.mipmap.bg_default_ad_banner);
                        // Returning true marks the failure as handled, so Glide does not put its
                        // own error drawable over the fallback set just above.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The drawable is set by hand because returning true below stops Glide
                        // from setting it on the target itself.
                        adImage.setImageDrawable(resource);
                        return true;
                    }
                });
    }

    public int getDownX(){
        return adImage.getDownX();
    }

    public int getDownY(){
        return adImage.getDownY();
    }
}
