package com.android.nnb.observable;

import java.util.ArrayList;
import java.util.List;

public class Observablemlp implements Observable{
    /**
     * Starts as an empty list; another list may be assigned in its place.
     */
    public List<java.util.Observer> mListble = new ArrayList<java.util.Observer>();
    @Override
    public void zhuceobservavle(java.util.Observer observer) {
        this.mListble.add(observer);
    }

    @Override
    public void yichuobservavle(java.util.Observer observer) {
        this.mListble.remove(observer);
    }

    @Override
    public void chanshengobservavle() {

        // The loop body is empty, so notifying currently reaches no observer.
        for (java.util.Observer observer:mListble) {

        }

    }
}
