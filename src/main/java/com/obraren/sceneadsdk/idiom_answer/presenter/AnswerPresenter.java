/*
 * Connects a topic view and a choices view around one subject at a time. showSubject fills both
 * views and records the subject id. submitAnswer echoes the answer into the topic view and sends
 * it to IdiomAnswerApi once per subject, and resetAnswer or a new subject allows another try.
 * release destroys both views and drops them.
 */
package com.obraren.sceneadsdk.idiom_answer.presenter;

import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.idiom_answer.api.IdiomAnswerApi;
import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;

/**
 * 问答调解类，用于协调问题视图与选项视图。
 */
public class AnswerPresenter implements TopicsPresenter {


    private AnswerView topicView;
    private ChoiceView optionsView;
    private int subjectId;
    private boolean answerSubmitted;

    public AnswerPresenter(AnswerView topic, ChoiceView options) {
        if (topic != null) {
            topicView = topic;
            topicView.setMediator(this);

        }

        if (options != null) {
            optionsView = options;
            optionsView.setMediator(this);

        }
    }


    @Override
    public void showSubject(IdiomSubject subject) {
        // An incomplete subject is ignored entirely, so the previous subject id and submitted flag
        // stay as they were.
        if (subject == null ||
                subject.getIdioms() == null ||
                subject.getOptions() == null) {
            return;
        }

        answerSubmitted = false;
        subjectId = subject.getIdiomSubjectId();

        if (topicView != null) {
            topicView.setTopic(subject.getIdioms());
        }

        if (optionsView != null) {
            optionsView.setChoices(subject.getOptions());
        }
    }

    @Override
    public void submitAnswer(String answer) {
        // Blocks a second submission for the same subject, and any submission before a subject is
        // shown, since subjectId starts at 0.
        if (answerSubmitted || subjectId == 0) {
            return;
        }

        if (topicView != null) {
            topicView.setAnswerWork(answer);
        }

        IdiomAnswerApi.getInstance(SceneAd.getApplication()).submitAnswer(subjectId, answer, null);
        // Set as soon as the request is sent, not when it returns, so a failed request still
        // blocks resubmission until resetAnswer or showSubject.
        answerSubmitted = true;
    }

    @Override
    public void resetAnswer() {
        answerSubmitted = false;

        if (topicView != null) {
            topicView.setAnswerWork("");
        }
    }

    @Override
    public void release() {
        if (topicView != null) {
            topicView.destroy();
            topicView = null;
        }

        if (optionsView != null) {
            optionsView.destroy();
            optionsView = null;
        }
    }
}
