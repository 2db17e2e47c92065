/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): a RecyclerView adapter whose view
 * type is the row's layout; subclasses give the layout and bind the data.
 */
package xyz.zpayh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /** Shown before the rows; 0 for none. */
    private int headLayout;
    /** Shown alone while there is no data; 0 for none. */
    private int emptyLayout;
    /** Shown after the rows; 0 for none. */
    private int footLayout;
    private boolean alwaysShowFoot;

    @LayoutRes
    public abstract int getLayoutRes(int index);

    /** Called once for each new holder, with the layout it was made from. */
    public abstract void bind(BaseViewHolder holder, int layoutRes);

    public abstract void convert(BaseViewHolder holder, T data, int index);

    private boolean showsEmpty() {
        return mData.isEmpty() && emptyLayout != 0;
    }

    private boolean showsFoot() {
        return footLayout != 0 && (alwaysShowFoot || !mData.isEmpty());
    }

    private int headCount() {
        return headLayout != 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return headLayout;
        }
        position -= headCount();
        if (showsEmpty() && position == 0) {
            return emptyLayout;
        }
        return position >= mData.size() ? footLayout : getLayoutRes(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        if (viewType == emptyLayout || viewType == footLayout || viewType == headLayout) {
            return holder;
        }
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(v, position);
        });
        bind(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        position -= headCount();
        if (position >= 0 && position < mData.size()) {
            convert(holder, mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return headCount() + (showsEmpty() ? 1 : mData.size()) + (showsFoot() ? 1 : 0);
    }

    public void setEmptyLayout(@LayoutRes int layout) {
        emptyLayout = layout;
        notifyDataSetChanged();
    }

    public void addHeadLayout(@LayoutRes int layout) {
        headLayout = layout;
        notifyDataSetChanged();
    }

    public void addFootLayout(@LayoutRes int layout) {
        footLayout = layout;
        notifyDataSetChanged();
    }

    public void setAlwaysShowFoot(boolean alwaysShowFoot) {
        this.alwaysShowFoot = alwaysShowFoot;
        notifyDataSetChanged();
    }

    public void setData(@Nullable List<? extends T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /** The row at an adapter position (the head row counted), or null for a head, empty or foot row. */
    @Nullable
    public T getData(int adapterPosition) {
        int index = adapterPosition - headCount();
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public T getItem(int index) {
        return mData.get(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
