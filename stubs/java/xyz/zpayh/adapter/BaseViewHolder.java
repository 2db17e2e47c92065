/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): a row's views, found once by id.
 */
package xyz.zpayh.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = find(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImage(@IdRes int id, @DrawableRes int res) {
        ImageView view = find(id);
        view.setImageResource(res);
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int id, int visibility) {
        find(id).setVisibility(visibility);
        return this;
    }
}
