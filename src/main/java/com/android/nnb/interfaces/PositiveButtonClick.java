/*
 * No-argument callback; implementers put the confirm action in onClick.
 */
package com.android.nnb.interfaces;

/**
 * 确定按钮点击事件
 */
public interface PositiveButtonClick {
    void onClick();
}
