/*
 * Implements xvmLibInterface by passing each call straight to NdkTool's static methods, so
 * XvmComponent can reach native code through an instance it builds by reflection. Two methods
 * differ: LoadEditDrawable looks up a drawable by resource name through HostActivity's current
 * activity, and getOnTouchListener makes a new TouchFocusListener.
 */
package com.rensalix.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.wordinterpret.dictionary.XccAndroid;
import com.player.component.NdkTool;
import com.player.component.TouchFocusListener;
import com.player.component.HostActivity;

import androidx.core.content.ContextCompat;

public class xvmLib implements xvmLibInterface {
    @Override
    public Drawable LoadBitmapDrawable(String name, boolean clearInsidePadding) {
        return NdkTool.LoadBitmapDrawable(name, clearInsidePadding);
    }

    @Override
    public Drawable LoadEditDrawable() {
        // With no activity registered, null comes back before any lookup.
        XccAndroid context = HostActivity.xccActivity;
        if (context == null) {
            return null;
        }

        // getIdentifier returns 0 for a missing resource; -1 survives only when the lookup throws.
        // Either id still goes to ContextCompat.
        int id = -1;
        try {
            String s = context.getApplicationContext().getPackageName();
            // The name is resolved in the application's own package.
            id = context.getResources().getIdentifier("ninepatch_edit", "drawable", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContextCompat.getDrawable(context, id);
    }

    @Override
    public void Ndk_OnCheckedChanged(long callback, int checked_id) {
        // The check state arrives as 1 or 0, the form myOnCheckedChangeListener sends.
        NdkTool.Ndk_OnCheckedChanged(callback, checked_id);
    }

    @Override
    public void Ndk_OnEditTextChanged(long callback,byte[] text) {
        NdkTool.Ndk_OnEditTextChanged(callback,text);
    }

    @Override
    public long Ndk_SendEvent(long component, long wParam, long lParam, int msg, long x, long y, long extra, Object param) {
        // NdkTool's result comes back unchanged, so callers such as the list-state query can read
        // replies through it.
        return NdkTool.Ndk_SendEvent(component, wParam, lParam, msg, x, y, extra, param);
    }

    @Override
    public long Ndk_SendMessageToMainThread(long handle, int message, long wParam, long lParam, long extra, Object param1, Object param2) {
        return NdkTool.Ndk_SendMessageToMainThread(handle, message, wParam, lParam, extra, param1, param2);
    }

    @Override
    public void Ndk_addView(Context context, View superview, View view, long CompPtr, int x, int y, int lwidth, int lheight, int[] aValue) {
        NdkTool.Ndk_addView(context, superview, view, CompPtr, x, y, lwidth, lheight, aValue);
    }

    @Override
    public View.OnTouchListener getOnTouchListener() {
        // Each call returns a new listener built with 0; none is cached.
        return new TouchFocusListener(0);
    }

    @Override
    public void getStringNames(String filename, String[] stringNames) {
        NdkTool.getStringNames(filename, stringNames);
    }
}
