/*
 * Fills the pages of a TabPagerComponent (mode 0) or the rows of a myRecyclerView (mode 1) with
 * views handed out by the native side. To create a holder it asks native for a view: event 78 on
 * the pager's component or event 76 on the list's nativeHandle, with index -1. To bind, it sends
 * the same code with the position and the view's component handle. Every distinct view is kept in
 * views with automatic recycling disabled, so the views outlive detaching until clearViews
 * destroys them.
 */
package com.player.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the constructors, 0 for a pager owner and 1 for a list owner. Every cast of
     * owner depends on it.
     */
    public final int mode;

    public final ViewGroup owner;
    /**
     * Raw list of every distinct view received from native, in creation order; duplicates are
     * found with equals.
     */
    public final ArrayList views = new ArrayList();
    /**
     * Drains views from the front. Each view is detached from its parent before recycler().
     * onCreateViewHolder disabled automatic recycling for these views, so this explicit call is
     * what releases their components. Views without xvmCompFunc are only dropped from the list.
     */
    public final void clearViews(){
        switch(mode){
            case 0:
                while(views.size() != 0) {
                    View view = (View)views.get(0);
                    views.remove(0);
                    if (view instanceof xvmCompFunc) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null)
                            parent.removeView(view);
                        ((xvmCompFunc) view).recycler();
                    }
                }
                break;
            case 1:
                while(views.size() != 0) {
                    View view = (View)views.get(0);
                    views.remove(0);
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

    public ItemAdapter(TabPagerComponent owner) {
        this.mode = 0;
        this.owner = owner;
    }

    //for list
    public ItemAdapter(myRecyclerView owner){
        this.mode = 1;
        this.owner = owner;
    }

    @Override
    public final int getItemCount(){
        // Read from the owner's itemCount; any mode other than 0 or 1 counts as 0.
        long ret = 0;
        switch(mode) {
            case 0:
                ret = ((TabPagerComponent) this.owner).itemCount;
                break;
            case 1:
                ret = ((myRecyclerView) this.owner).itemCount;
                break;
        }
        return (int)ret;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch(mode){
            case 0:
            {
                View view = (View) NdkTool.Ndk_SendEvent_retobj(
                        ((TabPagerComponent)this.owner).component, 78, -1, 0, 0);
                // Native may return a view it has returned before. The linear search adds it only
                // once, so clearViews recycles it only once.
                int i = 0;
                for(; i < this.views.size(); i++)
                    if(((View)this.views.get(i)).equals(view))
                        break;
                if(i >= this.views.size()) {
                    this.views.add(view);
                    // Recycling is disabled so that detaching the view from a page does not
                    // destroy its component; clearViews does that later.
                    if(view instanceof xvmCompFunc)
                        ((xvmCompFunc) view).setDisableRecycler(true);
                }
                return new ListViewHolder(view);
            }
            case 1:
            {
                View view = (View) NdkTool.Ndk_SendEvent_retobj(
                        ((myRecyclerView)this.owner).nativeHandle, 76, -1, 0, 0);
                int i = 0;
                while(i < this.views.size()){
                    if(!((View)this.views.get(i)).equals(view)){
                        i++;
                        continue;
                    }
                    break;
                }
                if(i >= this.views.size()) {
                    this.views.add(view);
                    if(view instanceof xvmCompFunc){
                        ((xvmCompFunc) view).setDisableRecycler(true);
                    }
                }
                return new ViewHolderWrapper(view);
            }
            // Neither constructor sets any other mode.
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch(mode){
            case 0: {
                View view = ((ListViewHolder)viewHolder).itemView;
                // Views without a component, or whose component was already released to 0, are not
                // bound.
                if(!(view instanceof xvmCompFunc))
                    return;
                long comp = ((xvmCompFunc)view).getComponent();
                if(comp == 0)
                    return;
                // Walks down through first children until it reaches a view that is not a
                // ViewGroup, or is a myNestedScrollView or myRecyclerView; an empty group yields
                // null, which ends the loop.
                while(view instanceof ViewGroup &&
                        !(view instanceof myNestedScrollView) &&
                        !(view instanceof myRecyclerView))
                    view = ((ViewGroup)view).getChildAt(0);
                NdkTool.Ndk_SendEvent_retobj(
                        ((TabPagerComponent) this.owner).component, 78, i, comp, 0);
            }
            break;
            case 1: {
                View view = ((ViewHolderWrapper)viewHolder).itemView;
                if(!(view instanceof xvmCompFunc))
                    return;
                long comp = ((xvmCompFunc)view).getComponent();
                if(comp == 0)
                    return;
                NdkTool.Ndk_SendEvent_retobj(((myRecyclerView) this.owner).nativeHandle,
                        76, i, comp, 0);
                // Click listeners are set only while the owner's pendingReset is true; otherwise a
                // rebound view keeps the listeners made for its earlier position.
                if(((myRecyclerView) this.owner).pendingReset) {
                    view.setOnClickListener(new ItemClickListener(this, i));
                    view.setOnLongClickListener(
                            new ComponentLongClickListener(this, i));
                }
            }
            break;
        }
    }
}
