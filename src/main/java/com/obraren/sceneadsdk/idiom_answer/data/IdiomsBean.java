/*
 * A Serializable bean for one idiom of a subject. word holds its characters in order, and position
 * indexes into that list: for example, position 2 of [A, B, C, D] is C, the cell shared with the
 * other idiom. direction reads 0 when unset.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;
import java.util.List;

/**
 * One idiom of a subject: its four characters, laid across (direction 1) or down, and the index
 * (0-3) of the character it shares with the other.
 */
public class IdiomsBean implements Serializable {
    private int position;
    private int direction;
    private List<String> word;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<String> getWord() {
        return word;
    }

    public void setWord(List<String> word) {
        this.word = word;
    }
}
