/*
 * The view that a TopicsPresenter fills with the candidate characters.
 */
package com.obraren.sceneadsdk.idiom_answer.presenter;

import java.util.List;

/**
 * The characters to choose the answer from.
 */
public interface ChoiceView extends MediatedView {

    void setChoices(List<String> choices);
}
