/*
 * Reports the end of an animation to native code. When the watched view implements xvmCompFunc,
 * its component handle goes out through NdkTool.Ndk_SendEvent with event code 63. Start, cancel
 * and repeat callbacks do nothing.
 */
package com.rensalix.component;

import android.animation.Animator;
import android.view.View;

import com.rensalix.lib.xvmCompFunc;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final View view;

    public AnimationEndListener(View v) {
        view = v;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if(view instanceof xvmCompFunc) {
            NdkTool.Ndk_SendEvent(((xvmCompFunc) view).getComponent(), 0, 0, 63, 0, 0, 0, null);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
