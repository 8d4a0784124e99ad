/*
 * Contract for adding and removing java.util.Observer instances, implemented here by a list-backed
 * class.
 */
package com.android.nnb.observable;

public interface Observable {

    //观察者对象注册
    void zhuceobservavle(java.util.Observer observer);
    //观察者对象移除
    void yichuobservavle(java.util.Observer observer);
    //Observable用来通知Observer，更新Observer内部状态
    void chanshengobservavle();




}
