// Stand-in for Matisse (com.zhihu.android:matisse, not served): picks one image through the
// system's content chooser (ACTION_GET_CONTENT) and turns the answer into a file path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * These five setters ignore their arguments in this stub, and forResult offers one image of
     * any type, unlike Matisse, which applies types, count, scale and camera to its own gallery.
     */
    public Matisse choose(Set<MimeType> types) {
        return this;
    }

    public Matisse maxSelectable(int count) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked file's path; an empty list when nothing usable came back. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return paths;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
        } else if ("content".equals(uri.getScheme())) {
            android.content.Context app = com.blankj.utilcode.util.Utils.getApp();
            try (Cursor cursor = app.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        return paths;
    }
}
