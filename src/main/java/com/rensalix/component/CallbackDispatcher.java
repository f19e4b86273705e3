/*
 * A page-change callback with two modes fixed at construction. Kind 1, from the no-argument
 * constructor, fans each event out to a list of further DispatchCallback objects. Kind 0 serves
 * one InvalidatableView, sending scroll positions to native code and passing selections to its
 * pager's RecyclerView. The callbacks field holds an ArrayList or the view depending on kind, so
 * each handler casts it only inside the matching branch.
 */
package com.rensalix.component;

import androidx.recyclerview.widget.RecyclerView;

import com.rensalix.lib.XMSG_DEF;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import pager.DispatchCallback;

public final class CallbackDispatcher extends DispatchCallback {
    /**
     * 1 selects fan-out to the list and 0 selects the InvalidatableView handling; the field never
     * changes after construction.
     */
    public final int kind;
    public final Object callbacks;

    public CallbackDispatcher() {
        this.kind = 1;
        this.callbacks = new ArrayList<>(3);
    }

    private final void noOp(int value) {
    }

    @Override
    public final void onPageStateChanged(int state) {
        switch (this.kind) {
            case 0:
                // The view mode ignores page state changes.
                break;
            default:
                try {
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    // The size is read once, so the loop visits the callbacks present when
                    // dispatch starts. A ConcurrentModificationException raised during dispatch is
                    // rethrown as IllegalStateException.
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((DispatchCallback)callbacks.get(index)).onPageStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageScrolled(float offset, int position, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.callbacks;
                // The page index and fraction are joined and scaled to an integer by FLOAT_BASE.
                // For example, position 2 with offset 0.25 sends (int)(2.25 * FLOAT_BASE), after a
                // first argument of 2.
                NdkTool.Ndk_SendEvent(invalidatableView.componentId, 0L, 0L, XMSG_DEF.XM_PageView_State, 2L, (int) ((position + offset) * XMSG_DEF.FLOAT_BASE), 0L, null);
                break;
            default:
                try {
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((DispatchCallback)callbacks.get(index)).onPageScrolled(offset, position, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.callbacks;
                // The pager's first child is taken as its RecyclerView; if the pager has no child,
                // the selection is dropped.
                RecyclerView recyclerView = (RecyclerView) invalidatableView.viewPager.getChildAt(0);
                if (recyclerView != null) {
                    // Posting defers the work, with this dispatcher, the RecyclerView and the
                    // position, until after the current callback has returned.
                    invalidatableView.post(new androidx.activity.m_2(this, recyclerView, position));
                    break;
                }
                break;
            default:
                try {
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((DispatchCallback)callbacks.get(index)).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    public CallbackDispatcher(InvalidatableView invalidatableView) {
        super();
        this.kind = 0;
        this.callbacks = invalidatableView;
    }
}
