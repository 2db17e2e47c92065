/*
 * Holds one app-wide medal display value and a set of observers. getInstance creates the shared
 * instance lazily. The add and delete overrides register with java.util.Observable and also keep
 * an insertion-ordered copy, so getLastObserver can return the latest one. setMedalShow only
 * stores the value; notifyObserver then hands it to one chosen observer.
 */
package com.obraren.jdd.data;

import com.obraren.jdd.entity.response.GetMedalInfoResponse;
import com.obraren.jdd.utils.ImageLoader;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class MedalObservable extends Observable {

    private static MedalObservable instance;

    private GetMedalInfoResponse.Data.MedalShow medalShow;
    /**
     * Kept in step with Observable's own list, and holds each observer once, in the order they
     * were added.
     */
    private Vector<Observer> observers = new Vector<>();

    public static MedalObservable getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new MedalObservable();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (observer != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        if (observers != null) {
            observers.removeAllElements();
        }
    }

    public Observer getLastObserver() {
        int size = observers.size();
        if (size > 0) {
            return observers.get(size - 1);
        }
        return null;
    }

    /**
     * Calls update directly with the current medal value, without setChanged, so only the given
     * observer hears it, whether or not it is registered.
     */
    public void notifyObserver(Observer observer) {
        synchronized (this) {
            observer.update(this, getMedalShow());
        }
    }

    public GetMedalInfoResponse.Data.MedalShow getMedalShow() {
        return medalShow;
    }

    public void setMedalShow(GetMedalInfoResponse.Data.MedalShow medalShow) {
        this.medalShow = medalShow;
    }
}
