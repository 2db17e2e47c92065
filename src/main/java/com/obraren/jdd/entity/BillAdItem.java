/*
 * List item that shows one downloaded advertisement image and sizes its view to the image. convert
 * first tries to open the file as an animated GIF and, if that throws, loads it as an ordinary
 * drawable through ImageLoader. Both paths end in resizeImageView, which waits for layout, sets
 * the view height to keep the image's aspect ratio at the available width, and then shows the
 * drawable. The URL and redirect URL are only stored and returned.
 */
package com.obraren.jdd.entity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obraren.jdd.R;
import com.obraren.jdd.utils.ImageLoader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

import xyz.zpayh.adapter.BaseViewHolder;
import xyz.zpayh.adapter.IMultiItem;

public class BillAdItem implements IMultiItem {

    public static final String KEY_SIGN_IN = "CachSignIn";
    private String url;
    private File file;
    private String redirectUrl;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * All three values are fixed here; the class has no setters.
     */
    public BillAdItem(String url, File file, String redirectUrl) {
        this.url = url;
        this.file = file;
        this.redirectUrl = redirectUrl;
    }



    @Override
    public int getLayoutRes() {
        return R.layout.item_main_bill_ad;
    }

    /**
     * Uses the same layout as an ad-marked DayBillData.
     */
    @Override
    public void convert(BaseViewHolder holder) {
        ImageView imageView = holder.find(R.id.item_main_bill_ad_image);
        try {
            // A file that is not a GIF makes this throw, which sends control to the ImageLoader
            // fallback below; a LinkageError is caught as well as an Exception.
            GifDrawable drawable = new GifDrawable(file);

            resizeImageView(imageView, drawable);
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            // Not a GIF (or no GIF native on this machine): fall back to loading it as a regular drawable
            ImageLoader.getInstance().loadDrawable(imageView.getContext(), file, new ImageLoader.ImageLoadingHalfListener() {
                @Override
                public void onLoadingComplete(Drawable drawable) {
                    resizeImageView(imageView, drawable);
                }
            });
        }
    }

    /**
     * Work is posted to the view so it runs after the view has been measured; before layout
     * getWidth() returns 0 and the height could not be derived.
     */
    private void resizeImageView(final ImageView imageView, final Drawable drawable) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Usable width is the view width minus its start and end padding.
                int limitWidthPx = imageView.getWidth() - imageView.getPaddingStart() - imageView.getPaddingEnd();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // Scales the height by the same factor that fits the width; e.g. a 750x300 image
                // in a 375px-wide area gives factor 750/375 = 2.0 and height 300/2.0 = 150px. The
                // cast requires the view's parent to be a ConstraintLayout.
                layoutParams.height = (int) (intrinsicHeight / (intrinsicWidth * 1d / limitWidthPx));
                imageView.setLayoutParams(layoutParams);
                // Only the GIF path needs an explicit start; drawables from the fallback are set
                // as they are.
                if (drawable instanceof GifDrawable) {
                    GifDrawable animatable = GifDrawable.class.cast(drawable);
                    animatable.start();
                }
                imageView.setImageDrawable(drawable);
            }
        });
    }


    @Override
    public int getSpanSize() {
        return 0;
    }
}
