/*
 * Connects an ImageDetailsActivity to its layout: it assigns the edit group and the photo view
 * into the activity's fields, and routes the download, photograph, image and delete rows to the
 * matching activity methods, passing the clicked view along. The four rows are kept in this
 * binding so that unbind can remove their listeners. A binding can be unbound only once.
 */
package com.obraren.jdd.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lxj.xpopup.photoview.PhotoView;
import com.obraren.jdd.R;

public class ImageDetailsActivity_ViewBinding implements Unbinder {
    private ImageDetailsActivity target;

    private View viewDownload;
    private View viewPhotograph;
    private View viewImage;
    private View viewDelete;

    @UiThread
    public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target) {
        // The decor view is the lookup root, so each id may be anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageDetailsActivity_ViewBinding(final ImageDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Both fields must be set before the activity's initData uses them. A missing id throws
        // here, with the quoted field name in the message.
        target.vEditGroup = Utils.findRequiredViewAsType(source, R.id.image_details_edit_group, "field 'vEditGroup'", Group.class);
        target.vPhotoView = Utils.findRequiredViewAsType(source, R.id.image_details_photoview, "field 'vPhotoView'", PhotoView.class);
        // This row has no activity field. Only this binding holds it, for cleanup.
        view = Utils.findRequiredView(source, R.id.image_details_download_ll, "method 'download'");
        viewDownload = view;
        // The debouncing listener drops a click that comes too soon after another accepted click,
        // so one fast double tap starts only one download.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_details_photograph_ll, "method 'photograph'");
        viewPhotograph = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photograph(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_details_image_ll, "method 'image'");
        viewImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.image(v);
            }
        });
        // Debouncing here also stops two delete dialogs from opening after one rapid double tap.
        view = Utils.findRequiredView(source, R.id.image_details_delete_ll, "method 'delete'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageDetailsActivity target = this.target;
        // The target is nulled right after this check, so a second call throws instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vEditGroup = null;
        target.vPhotoView = null;

        // The listeners are removed before the references are dropped, so the captured activity is
        // not kept reachable by these views.
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewPhotograph.setOnClickListener(null);
        viewPhotograph = null;
        viewImage.setOnClickListener(null);
        viewImage = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
