package com.rensalix.component;

import android.animation.ValueAnimator;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View target;

    /** constructor */
    public AnimatorUpdateListener(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float and is truncated to int. Mode 4 sets the first
        // dimension and any other mode the second, while the other argument is always NO_CHANGE.
        float value = (Float) valueAnimator.getAnimatedValue();
        switch (this.mode) {
            case 4: NdkTool.setLayoutParams(this.target, (int)value, XMSG_DEF.NO_CHANGE); break;
            default: NdkTool.setLayoutParams(this.target, XMSG_DEF.NO_CHANGE, (int)value);
        }
    }
}
