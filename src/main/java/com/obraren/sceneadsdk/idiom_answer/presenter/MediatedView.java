/*
 * Lets a presenter attach itself to a view and later free it, and destroy needs no override of its
 * own.
 */
package com.obraren.sceneadsdk.idiom_answer.presenter;

/**
 * A view that a TopicsPresenter drives.
 */
public interface MediatedView {

    void setMediator(TopicsPresenter presenter);

    void release();

    /** The presenter is done with the view: the same as release(). */
    default void destroy() {
        release();
    }
}
