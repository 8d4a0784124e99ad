/*
 * Single-method callback taking any Object; separate from java.util.Observer.
 */
package com.android.nnb.observable;

public interface Observer {

//观察对象接口
    void change(Object o);

}
