/*
 * Draws two four-character idioms crossing on a 4x4 grid, using eight cells centred inside this
 * view. setTopic creates the cells once, puts the direction-1 idiom's characters in children 0–3
 * and the other idiom's in children 4–7, then requests layout. onLayout places children 0–3 along
 * row acrossPosition and children 4–7 down column downPosition. Each idiom's position is the
 * index, within its own four cells, of the shared square, and setAnswerWork writes into that
 * square.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.idiom_answer.data.IdiomsBean;
import com.obraren.sceneadsdk.idiom_answer.presenter.AnswerView;
import com.obraren.sceneadsdk.idiom_answer.presenter.TopicsPresenter;
import com.obraren.sceneadsdk.util.display.DimenUtils;

import java.util.List;

/**
 * 答题界面的题目区域显示，4x4固定区域内的成语显示
 *
 */
public class TopicsView extends FrameLayout implements AnswerView {


    private static final int ENTRY_COUNT = 2;//成语的个数
    private static final int SIDE_COUNT = 4;//每边显示的个数

    private static final int CELL_SIZE = DimenUtils.dp2px(39.0F);//每个词条的宽度
    private static final int CELL_GAP = DimenUtils.dp2px(8.0F);//每个词条的间隔

    /**
     * 格子区域的宽度
     */
    private static final int GRID_SPAN = CELL_SIZE * SIDE_COUNT + CELL_GAP * (SIDE_COUNT - 1);

    private int offsetX;//x轴的起点，子view布局
    private int offsetY;//y轴的起点，子view布局
    private boolean itemsAdded;

    private TopicsPresenter mediator;

    /**
     * Both default to 2 until setTopic reads positions from the data.
     */
    private int downPosition = 2; //竖向词条的x坐标
    private int acrossPosition = 2; //横向词条的y坐标

    public TopicsView(@NonNull Context context) {
        this(context, null);
    }

    public TopicsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Centres the grid. A view smaller than 180dp gives a negative offset, and the grid is
        // clipped on both sides.
        offsetX = (w - GRID_SPAN) / 2;
        offsetY = (h - GRID_SPAN) / 2;
    }

    /**
     * 添加列表项
     */
    private void addItems() {
        // The guard stops repeated setTopic calls from adding more cells. Release removes the
        // views but does not reset the flag.
        if (itemsAdded) {
            return;
        }
        int total = ENTRY_COUNT * SIDE_COUNT;
        for (int i = 0; i < total; i++) {
            TopicItem item = new TopicItem(getContext());
            addView(item, new LayoutParams(CELL_SIZE, CELL_SIZE));
        }
        itemsAdded = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean across = i < SIDE_COUNT;
            int x;
            int y;
            if (across) {
                y = acrossPosition;
                x = i;
            } else {
                // Example: child 5 gets y = 1 and x = downPosition. With downPosition 2 it sits at
                // offsetX + 2 × 47dp = offsetX + 94dp.
                y = i - SIDE_COUNT;
                x = downPosition;
            }
            int left = offsetX + x * (CELL_SIZE + CELL_GAP);
            int top = offsetY + y * (CELL_SIZE + CELL_GAP);
            // The two cells for the shared square overlap. The later child, from children 4–7, is
            // drawn on top.
            child.layout(left, top, left + CELL_SIZE, top + CELL_SIZE);
        }
    }


    //设置成语题
    @Override
    public void setTopic(List<IdiomsBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        addItems();
        String[] values = new String[ENTRY_COUNT * SIDE_COUNT]; //用于显示成语的字的数组
        // At most two beans are used. If both share a direction, the second overwrites the same
        // four slots and the other four stay empty.
        int dataSize = Math.min(dataList.size(), ENTRY_COUNT);
        //初始时显示词条的个数，索引，成语里的字
        for (int i = 0; i < dataSize; i++) {
            IdiomsBean idiomsBean = dataList.get(i);
            int position = idiomsBean.getPosition();//成语在4*4中的位置
            List<String> words = idiomsBean.getWord();//每个词条
            int idiomStartIndex;//成语文字全部内容在数组中的起止位置
            if (idiomsBean.getDirection() == 1) {
                downPosition = position;
                idiomStartIndex = 0;  // 0 - 0+4-1
            } else {    // 4 - 4+4-1
                acrossPosition = position;
                idiomStartIndex = SIDE_COUNT;
            }
            // Characters beyond the fourth are dropped. Slots with no character end up as null and
            // are shown as empty text.
            for (int j = 0; j < Math.min(words.size(), SIDE_COUNT); j++) { //数组里有两个成语的内容
                values[idiomStartIndex + j] = words.get(j);
            }
        }

        //给列表项设置文字
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            String value = i < values.length ? values[i] : null;
            item.setText(value == null ? "" : value);
        }
        requestLayout();
    }


    //将答案文字显示到两个成语的交叉位置
    @Override
    public void setAnswerWork(String text) {
        int childCount = getChildCount();
        // Both overlapping cells get the answer, so it shows whichever is on top. Before setTopic
        // there are no children and nothing is written.
        if (downPosition < childCount) {
            TextView topicItemOne = (TextView) getChildAt(downPosition);
            topicItemOne.setText(text);
        }
        int position = acrossPosition + SIDE_COUNT;
        if (position < childCount) {
            TextView topicItemTwo = (TextView) getChildAt(position);
            topicItemTwo.setText(text);
        }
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
        removeAllViews();
    }


}
