/*
 * A Serializable subject bean, so it can be passed between screens in an Intent. The id, the
 * idioms list and the options list are filled by setters or a JSON mapper, and both lists stay
 * null when the reply leaves them out.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz subject: two crossing idioms with one shared character missing, and the eight characters
 * to choose it from.
 */
public class IdiomSubject implements Serializable {
    private int idiomSubjectId;
    private List<IdiomsBean> idioms;
    private List<String> options;

    public int getIdiomSubjectId() {
        return idiomSubjectId;
    }

    public void setIdiomSubjectId(int idiomSubjectId) {
        this.idiomSubjectId = idiomSubjectId;
    }

    public List<IdiomsBean> getIdioms() {
        return idioms;
    }

    public void setIdioms(List<IdiomsBean> idioms) {
        this.idioms = idioms;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
