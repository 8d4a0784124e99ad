/*
 * Click callback passing an action name, an item position and one extra integer.
 */
package com.android.nnb.interfaces;

public interface ItemClickSocial {
    void onItemClick(String actionName, int itemPosition, int ext);

}
