package com.rensalix.component;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import pager.DispatchCallback;

/**
 * Kind 1, from the no-arg constructor, fans each call out to a list. Kind 0, from the other
 * constructor, reacts for one InvalidatableView.
 */
public final class CallbackDispatcher extends DispatchCallback {
    public final int kind;
    public final Object callbacks;

    public CallbackDispatcher() {
        this.kind = 1;
        this.callbacks = new ArrayList<>(3);
    }

    private final void noOp(int value) {
    }

    @Override // pager.DispatchCallback
    public final void onPageStateChanged(int i) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores scroll-state changes.
                break;
            default:
                try {
                    // Callbacks run in list order. A ConcurrentModificationException from any of
                    // them is rethrown as IllegalStateException.
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    int size = callbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((DispatchCallback)callbacks.get(i2)).onPageStateChanged(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override // pager.DispatchCallback
    public final void onPageScrolled(float offset, int position, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.callbacks;
                // Position is sent as fixed point times 10000, so page 2 at offset 0.25 becomes
                // 22500.
                NdkTool.Ndk_SendEvent(invalidatableView.componentId, 0L, 0L, 79, 2L, (int) ((position + offset) * 10000.0f), 0L, null);
                break;
            default:
                try {
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    int size = callbacks.size();
                    for (int i4 = 0; i4 < size; i4++) {
                        ((DispatchCallback)callbacks.get(i4)).onPageScrolled(offset, position, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override // pager.DispatchCallback
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.callbacks;
                // Child 0 of the pager is taken as its RecyclerView. The follow-up is posted to
                // run later, not within this callback.
                RecyclerView recyclerView = (RecyclerView) invalidatableView.viewPager.getChildAt(0);
                if (recyclerView != null) {
                    invalidatableView.post(new androidx.activity.m_2(this, recyclerView, i));
                    break;
                }
                break;
            default:
                try {
                    ArrayList callbacks = (ArrayList) this.callbacks;
                    int size = callbacks.size();
                    for (int i4 = 0; i4 < size; i4++) {
                        ((DispatchCallback)callbacks.get(i4)).onPageSelected(i);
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
