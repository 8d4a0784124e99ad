/*
 * Callback that reports a switch turning on (true) or off (false).
 */
package com.android.nnb.interfaces;

public interface GpsSwitchState {
    public void switchChange(boolean open);
}
