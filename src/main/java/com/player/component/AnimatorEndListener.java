/*
 * Forwards the end of an animation on a view to the native side as event code 63 on that view's
 * component handle. Start, repeat and cancel are ignored.
 */
package com.player.component;

import android.animation.Animator;
import android.view.View;

import com.rensalix.lib.xvmCompFunc;

public final class AnimatorEndListener implements Animator.AnimatorListener{

    public final View view;
    public AnimatorEndListener(View view){
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only views that implement xvmCompFunc carry a component handle; for any other view
        // nothing is sent.
        if(this.view instanceof xvmCompFunc) {
            long comp = ((xvmCompFunc) this.view).getComponent();
            NdkTool.Ndk_SendEvent(comp, 0, 0, 63, 0, 0, 0, null);
        }
    }
    @Override
    public final void onAnimationCancel(Animator animation) {}
    @Override
    public final void onAnimationRepeat(Animator animation) {}
    @Override
    public final void onAnimationStart(Animator animation) {}
};
