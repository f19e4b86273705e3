/*
 * Feeds each frame of a float ValueAnimator into one layout dimension of the target view, chosen
 * by channel.
 */
package com.player.component;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorValueListener implements ValueAnimator.AnimatorUpdateListener{

    public final int channel;
    public final View target;
    public AnimatorValueListener(View target, int channel){
        this.channel = channel;
        this.target = target;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a boxed Float truncated toward zero, so 12.9 becomes 12.
        int value = (int)(float)((Float)animation.getAnimatedValue());
        // Channel 4 puts the value in the first size argument of setLayoutParams, any other
        // channel in the second; the other slot gets the fixed value -1234567890.
        if(this.channel == 4)
            NdkTool.setLayoutParams(this.target, value, -1234567890);
        else NdkTool.setLayoutParams(this.target, -1234567890, value);
    }
};
