/*
 * Carries the outcome of IdiomAnswerApi.receiveExtraReward over EventBus: TYPE_LOADED with the
 * result bean, whose level the api sets to the requested level, or TYPE_FAILED with no data.
 */
package com.obraren.sceneadsdk.idiom_answer.event;

import com.obraren.sceneadsdk.event.BaseEvent;
import com.obraren.sceneadsdk.idiom_answer.data.GetExtraRewardResultBean;

/**
 * 领取成语答题额外奖励结果
 */
public class ExtraRewardResultEvent extends BaseEvent<GetExtraRewardResultBean> {
    /**
     * 数据加载成功
     */
    public static final int TYPE_LOADED = 1;
    /**
     * 加载错误
     */
    public static final int TYPE_FAILED = 2;

    public ExtraRewardResultEvent(int type) {
        super(type);
    }

    public ExtraRewardResultEvent(int type, GetExtraRewardResultBean data) {
        super(type, data);
    }
}
