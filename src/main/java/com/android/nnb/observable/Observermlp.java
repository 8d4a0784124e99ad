/*
 * Concrete class implementing this package's single-method Observer callback interface.
 */
package com.android.nnb.observable;

public class Observermlp implements Observer {
    @Override
    public void change(Object o) {

    }
}
