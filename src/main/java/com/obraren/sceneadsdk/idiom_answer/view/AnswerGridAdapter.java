/*
 * Shows a grid of choice strings and passes the tapped string to the presenter given through
 * setMediator. The presenter pushes choices in through setChoices, which goes to setItems. Each
 * bound cell gets a click listener that reads the mediator when tapped, so taps after release do
 * nothing.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.idiom_answer.presenter.ChoiceView;
import com.obraren.sceneadsdk.idiom_answer.presenter.TopicsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选词界面
 *
 */
public class AnswerGridAdapter extends BaseAdapter implements ChoiceView {

    private List<String> items;

    private TopicsPresenter mediator;

    /**
     * Null or empty input is ignored, which leaves the previous choices on screen. Otherwise the
     * strings are copied into the adapter's own list, created on first use, and the grid is
     * redrawn.
     */
    public void setItems(List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until the first non-empty setItems the list is null, so the grid shows no cells.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its ViewHolder in the tag, so findViewById runs only when a cell
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenesdk_idiom_answer_chose_text_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.chose_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text goes into a final local so the click listener below can report it. The listener
        // is replaced on every bind because a recycled cell may have shown another position.
        final String item = items.get(position);
        holder.textView.setText(item);

        //给答案子系统
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediator != null) {
                    mediator.onWordChosen(item);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }

    @Override
    public void setChoices(List<String> data) {
        setItems(data);
    }

    @Override
    public void setMediator(TopicsPresenter presenter) {
        mediator = presenter;
    }

    @Override
    public void release() {
        if (mediator != null) {
            mediator = null;
        }
    }
}
