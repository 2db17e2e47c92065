package com.obraren.sceneadsdk.idiom_answer.presenter;

import com.obraren.sceneadsdk.idiom_answer.data.IdiomsBean;

import java.util.List;

/**
 * 用于显示约定特定答案的问答视图
 */
public interface AnswerView extends MediatedView {

    /**
     * 设问答视图中所有成语
     * @param topicIdioms 成语列表
     */
    void setTopic(List<IdiomsBean> topicIdioms);

    /**
     * 设置作为答案的成语字符串
     * @param answer 答案
     */
    void setAnswerWork(String answer);
}
