package com.android.nnb.config;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shared animations: a panel sliding down from the top (open) and back up (close).
 */
public class AnimationConst {

    /**
     * Y runs from -1 (one own height above) to 0, so the panel slides in from the top.
     */
    public static Animation topOpen = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);

    /**
     * The reverse: it ends one height above.
     */
    public static Animation topClose = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
}
