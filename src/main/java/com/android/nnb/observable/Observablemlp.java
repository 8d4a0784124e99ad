package com.android.nnb.observable;

import java.util.List;

public class Observablemlp implements Observable{
    /**
     * Never initialised here, so add or remove throws NullPointerException until a list is
     * assigned.
     */
    public List<java.util.Observer> mListble;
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
