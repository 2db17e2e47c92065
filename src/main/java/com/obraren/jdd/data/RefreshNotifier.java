/*
 * Sends a bare refresh signal. getInstance lazily makes one shared instance, and refresh marks it
 * changed and calls each registered observer with a null argument.
 */
package com.obraren.jdd.data;

import com.obraren.jdd.utils.ImageLoader;

import java.util.Observable;

public class RefreshNotifier extends Observable {
    private static RefreshNotifier instance;

    public static RefreshNotifier getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new RefreshNotifier();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
