/*
 * Shows one row per extra-reward tier, each with its coin amount, a progress bar and a claim
 * button whose state comes from the tier's status. setData copies the tiers in and stores the
 * user's right-answer count, which every bind uses to work out progress and the answers still
 * needed. removeRewardByLevel drops a claimed tier, and clicks on an enabled button go to the
 * registered OnRewardClickListener.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExtraRewardAdapter extends RecyclerView.Adapter {
    private List<ExtraRewardBean> items;
    private OnRewardClickListener rewardClickListener;
    /** 总正确答题数 */
    private int rightAnswerCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenesdk_idiom_answer_extra_reward_item_layout, parent, false);
        return new RewardViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() <= position) {
            return;
        }
        final ExtraRewardBean bean = items.get(position);
        RewardViewHolder h = (RewardViewHolder) holder;
        int needAnswerTotal = bean.getAnswerTimesLimit();
        //进度条的值
        int progressValue;
        //需要答题的数量
        int needAnswerNum = needAnswerTotal - rightAnswerCount;
        String answerState;
        // A tier with no positive limit shows 0 progress instead of dividing by zero.
        if (needAnswerTotal <= 0) {
            progressValue = 0;
        } else {
            // Integer percentage: 3 right answers against a limit of 10 gives 100 * 3 / 10 = 30.
            progressValue = 100 * rightAnswerCount / needAnswerTotal;
        }
        //设置状态
        if (bean.getStatus() == 1) {//可领取
            h.rewardButton.setEnabled(true);
            h.rewardButton.setTextColor(0xFFFD5029);
            answerState = "任务达成";
            progressValue = 100;
        } else {
            // Otherwise the label shows the limit minus the right-answer count, so 10 and 3 give
            // 再答对7题, and the button is disabled.
            answerState = String.format(Locale.SIMPLIFIED_CHINESE, "再答对%d题", needAnswerNum);
            h.rewardButton.setEnabled(false);
            h.rewardButton.setTextColor(h.itemView.getContext().getResources().getColor(R.color.sceneadsdk_idiom_answer_get_extra_reward_btn_disable));
        }
        // A new listener is set on every bind so the click reports the bean for this position; a
        // disabled button does not fire it.
        h.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.onRewardClick(bean);
                }
            }
        });
        h.rewardNumText.setText(String.valueOf(bean.getAwardCoin()));
        h.needAnswerText.setText(answerState);
        h.progressBar.setProgress(progressValue);
    }

    /**
     * 根据领取到的奖励等级，从列表中删除对应item
     * @param rewardLevel 奖励等级
     */
    public void removeRewardByLevel(int rewardLevel) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first tier with a matching level is removed; the list is refreshed even when
        // none matched.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLevel() == rewardLevel) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A null list keeps the current rows but still stores the new count, which shows on the next
     * bind.
     */
    public void setData(List<ExtraRewardBean> beanList, int rightAnswerCount) {
        this.rightAnswerCount = rightAnswerCount;
        if (beanList == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // Copies the elements into the adapter's own list, so later removals do not change the
        // caller's list.
        items.clear();
        items.addAll(beanList);
        notifyDataSetChanged();
    }

    public void setOnRewardClickListener(OnRewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    public interface OnRewardClickListener {
        void onRewardClick(ExtraRewardBean bean);
    }

    private static class RewardViewHolder extends RecyclerView.ViewHolder {
        /** 领奖按钮 */
        TextView rewardButton;
        /** 再回答XX题文本 */
        TextView needAnswerText;
        /** 可获得的奖励数字 */
        TextView rewardNumText;
        /** 进度条 */
        ProgressBar progressBar;

        public RewardViewHolder(View itemView) {
            super(itemView);
            rewardButton = itemView.findViewById(R.id.get_reward_btn);
            needAnswerText = itemView.findViewById(R.id.need_answer_right_num);
            rewardNumText = itemView.findViewById(R.id.reward_num);
            progressBar = itemView.findViewById(R.id.reward_progress);
        }
    }
}
