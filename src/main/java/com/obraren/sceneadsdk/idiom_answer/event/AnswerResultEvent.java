/*
 * Carries the outcome of IdiomAnswerApi.submitAnswer over EventBus: TYPE_LOADED with the parsed
 * AnswerResultData on success, or TYPE_FAILED with no data on a network error.
 */
package com.obraren.sceneadsdk.idiom_answer.event;

import com.obraren.sceneadsdk.event.BaseEvent;
import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;

/**
 * 成语答题结果
 */
public class AnswerResultEvent extends BaseEvent<AnswerResultData> {
    /** 获取到答题结果 */
    public static final int TYPE_LOADED = 1;
    /** 答题发生错误 */
    public static final int TYPE_FAILED = 2;

    public AnswerResultEvent(int type) {
        super(type);
    }

    public AnswerResultEvent(int type, AnswerResultData data) {
        super(type, data);
    }
}
