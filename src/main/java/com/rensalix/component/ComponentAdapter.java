/*
 * Supplies native-built views to a paging or list host in two modes fixed by the constructor: mode
 * 0 serves a ComponentLayout2 and mode 1 a myRecyclerView. d asks the native side for a new view
 * by sending the owner's get-view message with position -1, records each distinct view in
 * recycledViews and sets its disable-recycler flag. c sends that same message again with the real
 * position and the view's component handle, and a reports the owner's count. recycleAll later
 * detaches and releases every recorded view.
 */
package com.rensalix.component;

import android.view.View;
import android.view.ViewGroup;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;

/** Adapter2 */
public final class ComponentAdapter extends j1.a0_2 {
    /**
     * Every switch treats 0 as the ComponentLayout2 case and any other value as myRecyclerView, so
     * the owner casts depend on this value matching the constructor that was used.
     */
    public final int mode;
    public final ViewGroup owner;
    /**
     * Raw list of the views handed out by d, with no duplicates; it keeps them until recycleAll
     * drains it.
     */
    public final ArrayList recycledViews = new ArrayList<View>();

    /** constructor - ComponentLayout2 */
    public ComponentAdapter(ComponentLayout2 owner) {
        super();
        mode = 0;
        this.owner = owner;
    }

    /** constructor - myRecyclerView */
    public ComponentAdapter(myRecyclerView owner) {
        super();
        mode = 1;
        this.owner = owner;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final j1.y0_2 d(ViewGroup parent) {
        switch (mode) {
            case 0: {
                ComponentLayout2 owner = (ComponentLayout2) this.owner;
                // Position -1 with handle 0 requests a fresh view; c later sends this same message
                // with a real position and the view's handle.
                View view = (View) NdkTool.Ndk_SendEvent_retobj(owner.componentId, XMSG_DEF.XM_PageView_GetView, -1, 0, 0);
                boolean found = false;
                // Linear equals scan, so a view the native side returns again is recorded and
                // flagged only once; the cost grows with the number of views held.
                for (int i = 0; i < recycledViews.size(); i++) if (recycledViews.get(i).equals(view)) { found = true; break; }
                if (!found) {
                    recycledViews.add(view);
                    if (view instanceof xvmCompFunc)
                        ((xvmCompFunc) view).setDisableRecycler(true);
                }
                return new ComponentViewHolder(view);
            }

            default: {
                myRecyclerView owner = (myRecyclerView) this.owner;
                View view = (View) NdkTool.Ndk_SendEvent_retobj(owner.componentHandle, XMSG_DEF.XM_ListCtrl_GetView, -1, 0, 0);
                boolean found = false;
                for (int i = 0; i < recycledViews.size(); i++) if (recycledViews.get(i).equals(view)) { found = true; break; }
                if (!found) {
                    recycledViews.add(view);
                    if (view instanceof xvmCompFunc)
                        ((xvmCompFunc) view).setDisableRecycler(true);
                }
                // List mode wraps the view in NdkViewWrapper instead of ComponentViewHolder, and c
                // casts the holder to match, so the holder type must follow mode.
                return new NdkViewWrapper(view);
            }
        }
    }

    @Override
    public final int a() {
        switch (mode) {
            case 0: return ((ComponentLayout2) owner).childCount;
            default: return ((myRecyclerView) owner).itemCount;
        }
    }

    @Override
    public final void c(j1.y0_2 holder, int position) {
        switch (mode) {
            case 0: {
                View view = ((ComponentViewHolder) holder).a;
                if (view instanceof xvmCompFunc) {
                    long componentHandle = ((xvmCompFunc) view).getComponent();
                    // A zero handle means the view's component was already released, because
                    // releaseComponent zeroes it, so nothing is bound.
                    if (componentHandle != 0) {
                        while (view instanceof ViewGroup)
                            if (view instanceof myNestedScrollView || view instanceof myRecyclerView) break;
                            else view = ((ViewGroup) view).getChildAt(0);

                        NdkTool.Ndk_SendEvent_retobj(((ComponentLayout2) owner).componentId, XMSG_DEF.XM_PageView_GetView, position, componentHandle, 0);
                    }
                }
                break;
            }

            default: {
                NdkViewWrapper wrapper = (NdkViewWrapper) holder;
                myRecyclerView owner = (myRecyclerView) this.owner;

                View view = wrapper.a;
                if (view instanceof xvmCompFunc) {
                    long componentHandle = ((xvmCompFunc)view).getComponent();
                    if (componentHandle != 0) {
                        NdkTool.Ndk_SendEvent_retobj(owner.componentHandle, XMSG_DEF.XM_ListCtrl_GetView, position, componentHandle, 0);
                        // Item listeners are set only when pageScrollEnabled is true. Each bind
                        // replaces the view's earlier listeners with ones holding this position,
                        // so a reused view reports its current slot.
                        if (owner.pageScrollEnabled) {
                            view.setOnClickListener(new RecyclerItemClickListener(this, position));
                            view.setOnLongClickListener(new RecyclerItemLongClickListener(this, position));
                        }
                    }
                }
                break;
            }
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    /** 생성된 View를 모두 리사이클한다. */
    public final void recycleAll() {
        View view;
        switch (mode) {
            case 0:
                while (true) {
                    // Each view is removed from the list before it is released, and views that are
                    // not xvmCompFunc are simply dropped. Example: the list [A, B] ends empty
                    // after two passes, with A handled first.
                    if (recycledViews.size() == 0) break;
                    view = (View) recycledViews.get(0);
                    recycledViews.remove(0);
                    if (view instanceof xvmCompFunc) {
                        // The view is detached from its parent before recycler sends its destroy
                        // event.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null)
                            parent.removeView(view);
                        ((xvmCompFunc) view).recycler();
                    }
                }
                break;

            // Same steps as mode 0.
            default:
                while (true) {
                    if (recycledViews.size() == 0) break;
                    view = (View) recycledViews.get(0);
                    recycledViews.remove(0);
                    if (view instanceof xvmCompFunc) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null)
                            parent.removeView(view);
                        ((xvmCompFunc) view).recycler();
                    }
                }
                break;
        }
    }
}
