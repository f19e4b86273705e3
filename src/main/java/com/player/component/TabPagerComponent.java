/*
 * Builds a vertical layout of an optional tab strip above a ViewPager2 whose pages come from the
 * native component behind handle. The page count and whether tabs exist are read from native at
 * construction. ItemAdapter asks native for each page's view, and a TabLayoutMediator names the
 * tabs from native. refresh rebuilds the adapter and reattaches the tabs when the native data
 * changes. Detaching, unless recycling is disabled, releases the handle, destroys the pages'
 * components and sends the destroy event.
 */
package com.player.component;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;

public final class TabPagerComponent extends LinearLayout
        implements xvmCompFunc {

    public long component;
    public boolean disableRecycler;

    /**
     * Only the constructor sets this, to true, so touch interception always goes to the stock
     * LinearLayout logic.
     */
    public final boolean interceptTouches;
    @Override
    public long getComponent() {
        return component;
    }
    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }
    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    public ScrollSyncView tabLayout;
    public TabLayoutMediator mediator;
    public final ViewPager2 viewPager;
    public ItemAdapter adapter;
    public int itemCount;
    public int currentItem;
    public myNestedScrollView scrollView;
    public View addedView;

    /**
     * Views added from outside are not attached: each view only gets its params and is kept in
     * addedView. The constructor adds its own children through super.addView.
     */
    @Override
    public final void addView(View view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        addedView = view;
    }

    /**
     * Starts at -1, which is below any page index.
     */
    public int lastPosition = -1;

    public final void refresh() {
        itemCount = (int) NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_GetItemCount, 0, 0, null);
        // The old adapter's views are detached and their components destroyed before native is
        // told to make new children. adapter is null after releaseComponent.
        if(adapter != null)
            adapter.clearViews();
        NdkTool.Ndk_SendEvent(component, 0, 0, 2, 1, 0, 0, null);
        // for create newer child component
        adapter = new ItemAdapter(this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The tabs follow the pager's adapter of the moment they attach, so they attach again.
        if (mediator != null) {
            mediator.detach();
            mediator.attach();
        }
    }

    /**
     * Reads the page count and the tab flag from native first. The tab strip is added before the
     * pager so that it sits on top.
     */
    public TabPagerComponent(HostActivity activity, long handle) {
        super(activity);
        this.interceptTouches = true;

        this.component = handle;
        itemCount = (int) NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_GetItemCount, 0, 0, null);
        final boolean hasTabs = 0L != NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_TabEnabled, 0, 0, null);

        setOrientation(VERTICAL);
        tabLayout = null;
        if (hasTabs)
            try{
                // If the ScrollSyncView constructor throws, tabLayout stays null and all tab setup
                // below is skipped, which leaves a pager without tabs.
                super.addView(tabLayout = new ScrollSyncView(this, activity),
                        new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
            }catch(Exception e){
                e.printStackTrace();
            }

        viewPager = new ViewPager2(activity);
        viewPager.setVerticalScrollBarEnabled(false);
        View recyclerView;
        // ViewPager2 keeps its RecyclerView as child 0; the overscroll glow is turned off there.
        if ((recyclerView = viewPager.getChildAt(0)) instanceof RecyclerView)
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        super.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // The adapter is set before the mediator attaches below.
        viewPager.setAdapter(adapter = new ItemAdapter(this));

        if (tabLayout != null) {
            // -1 is opaque white. Unselected tab text is light gray and the selected tab's text is
            // blue.
            tabLayout.setBackgroundColor(-1);

            tabLayout.setTabTextColors(0xffc0c0c0, 0xff4040ff);

            TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = (tab, position) -> {
                // Called by the mediator for each tab: the title comes from native for that
                // position, and each tab view gets a touch listener.
                tab.setText((CharSequence) NdkTool.Ndk_SendEvent_retobj(component, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_GetTabName, position, 0));
                tab.view.setOnTouchListener(new ViewTouchListener(this, 0));
            };

            // attach the tabs to the pager
            mediator = new TabLayoutMediator(tabLayout, viewPager, tabConfigurationStrategy);
            // Attaching twice, or before the pager has an adapter, throws IllegalStateException.
            // Attaching also syncs the tab selection to the pager's current page right away.
            mediator.attach();

            // 0 is TabLayout.MODE_SCROLLABLE, so the strip scrolls sideways when the tabs do not
            // fit.
            tabLayout.setTabMode(0);
            DispatchListener tabListener = new DispatchListener(this, 0);
            // The listener is added only if an equal one is not already registered.
            tabLayout.addOnTabSelectedListener(tabListener);
        }
        // Page changes reach CallbackDispatcher whether or not there are tabs.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this);
        viewPager.registerOnPageChangeCallback(callbackDispatcher);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev){
        if(!interceptTouches)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!NdkTool.chkDisableRecycler(this)) recycler();
    }

    @Override
    public final long releaseComponent(){
        long ret = component;
        component = 0;
        // Releasing also empties the adapter's views, which destroys each page's component, and
        // drops the adapter so that a later refresh makes a new one.
        if(adapter != null){
            adapter.clearViews();
            adapter = null;
        }
        return ret;
    }
    @Override
    public final void recycler(){
        NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }
}
