/*
 * The presenter contract for one quiz subject: show it, take an answer, reset it and release it. A
 * tapped word goes straight to submitAnswer unless an implementation overrides onWordChosen.
 */
package com.obraren.sceneadsdk.idiom_answer.presenter;

import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;

/**
 * Mediates between the subject's view and the choices' view.
 */
public interface TopicsPresenter {

    void showSubject(IdiomSubject subject);

    void submitAnswer(String answer);

    void resetAnswer();

    void release();

    /** A choice was tapped: it is the answer given. */
    default void onWordChosen(String word) {
        submitAnswer(word);
    }
}
