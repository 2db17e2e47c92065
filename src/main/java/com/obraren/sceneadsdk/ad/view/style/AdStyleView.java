/*
 * The constructor builds all child views once. bindData then fills them from an AdData and hands
 * the root to registerView as both the container and the click view, so the whole layout is
 * clickable. The close mark is visible from construction until setEnabled(false) is called.
 */
package com.obraren.sceneadsdk.ad.view.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.image.ImageOptions;

import java.util.List;

/**
 * A native ad laid out by the SDK: image, title, description and a button, plus a close mark
 * while enabled. A click anywhere on it opens the ad.
 */
public class AdStyleView {
    private final LinearLayout root;
    private final ImageView image;
    private final TextView title;
    private final TextView description;
    private final TextView button;
    private final TextView close;

    public AdStyleView(Context context, int adStyle) {
        root = new LinearLayout(context);
        // adStyle 2 gives a row, and every other value, including 0 or any unknown style, gives a
        // column. The children sit in the order they are added below.
        root.setOrientation(adStyle == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        close = text(context, "×", Color.GRAY);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the root has no ViewGroup parent, for example before it is
                // added or after it was already removed.
                if (root.getParent() instanceof ViewGroup) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
            }
        });
        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        title = text(context, null, Color.BLACK);
        description = text(context, null, Color.DKGRAY);
        button = text(context, null, Color.parseColor("#FF8A00"));
        root.addView(close);
        root.addView(image);
        root.addView(title);
        root.addView(description);
        root.addView(button);
    }

    /**
     * A null value leaves the view with empty text.
     */
    private static TextView text(Context context, String value, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        return view;
    }

    /** Enabled shows the close mark, which removes the ad from its parent. */
    public void setEnabled(boolean enabled) {
        close.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void bindData(AdData<?> data) {
        if (data == null) {
            return;
        }
        title.setText(data.getTitle());
        description.setText(data.getDescription());
        button.setText(data.getButtonText());
        List<String> images = data.getImageUrls();
        // Only the first URL is shown, and only once the image loader has been initialised;
        // otherwise the image view stays empty.
        if (images != null && !images.isEmpty() && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(images.get(0), image, ImageOptions.defaultOptions());
        }
        // This runs on every bindData, so binding the same view again registers the ad again.
        data.registerView(root, root);
    }

    public View getView() {
        return root;
    }
}
