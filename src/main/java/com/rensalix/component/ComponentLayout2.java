/*
 * Native-backed page container. The constructor asks the component for its page count and whether
 * tabs are enabled, then stacks an optional ScrollRestoringView tab strip above viewPager, which
 * pages through a mode-0 ComponentAdapter. With tabs, the strip and pager are linked both ways:
 * tab listeners move the pager and pager callbacks update the strip. refreshComponent rebuilds the
 * adapter after the native side changes, and releaseComponent or recycler tear it all down. The
 * addView override only records a view, so children are attached only through super.addView in the
 * constructor.
 */
package com.rensalix.component;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;

/** Component Layout2 */
public final class ComponentLayout2 extends LinearLayout implements xvmCompFunc {
    public long componentId; // 컴포넌트 핸들
    public int scrollY;
    public int selectedIndex;
    /**
     * ComponentAdapter.a reads this as the page count; only the constructor and refreshComponent
     * set it.
     */
    public int childCount;
    public ComponentAdapter adapter;
    /**
     * Holds the last view passed to addView; it is never attached here.
     */
    public View addedView;
    public myNestedScrollView nestedScrollView;
    public ScrollRestoringView tabLayout;
    public final z1.n_2 viewPager;
    /**
     * Always true, so onInterceptTouchEvent returns whatever the superclass decides.
     */
    public final boolean interceptTouch = true;
    public boolean disableRecycler;

    /** constructor */
    public ComponentLayout2(NdkActivity context, long componentHandle) {
        super(context);
        // -1 marks that nothing is selected yet.
        this.selectedIndex = -1;
        this.componentId = componentHandle;
        // The count must be read before the adapter is created below, because the adapter reports
        // it as its item count.
        this.childCount = (int) NdkTool.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_GetItemCount, 0, 0, null);
        boolean hasTabs = 0 != NdkTool.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_TabEnabled, 0, 0, null);

        this.setOrientation(LinearLayout.VERTICAL);

        // 액션바용 탭
        this.tabLayout = null;
        // If building or adding the strip throws, the error is printed and the pager is still
        // built. When ScrollRestoringView's constructor is what fails, tabLayout stays null and
        // the tab block below is skipped.
        if (hasTabs) try {
            super.addView(this.tabLayout = new ScrollRestoringView(this, context),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        } catch (Exception e) {e.printStackTrace();}

        // 내부용 ViewPager2
        this.viewPager = new z1.n_2(context);
        this.viewPager.setVerticalScrollBarEnabled(false);
        // When the pager's first child is a RecyclerView, its overscroll effects are turned off.
        View v = this.viewPager.getChildAt(0);
        if (v instanceof RecyclerView)
            v.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // super.addView is required because this class's addView does not attach; MATCH_PARENT
        // lets the pager take the space below the strip.
        super.addView(this.viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter is kept in a field so refreshComponent and releaseComponent can recycle its
        // views.
        this.viewPager.setAdapter(this.adapter = new ComponentAdapter(this));

        // 액션바용 탭 - Tab Mode/Color
        if (this.tabLayout != null) {
            this.tabLayout.setBackgroundColor(0xFFFFFFFF);
            this.tabLayout.setTabTextColors(x5.i_2.d(0xFFC0C0C0, 0xFF4040FF));

            // 연결한다.
            r8.g_2 mediator = new r8.g_2(
                this.tabLayout,
                this.viewPager,
                new c3.p_2(this, 10)
            );
            // The guards reject a second attach and a pager without an adapter; the adapter was
            // set just above, so the second check passes here.
            if (mediator.a) {
                throw new IllegalStateException("TabLayoutMediator is already attached");
            }
            if ((mediator.e = this.viewPager.getAdapter()) == null) {
                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
            }
            // The attached flag is set before any callback is registered. The adapter observer and
            // the d and i calls follow, placing the strip on the pager's current item at offset 0.
            mediator.a = true;
            ((ArrayList) this.viewPager.j.b).add(new x5.j_2(this.tabLayout));
            // 탭 선택 시 페이지를 이동한다.
            ScrollListenerAdapter pageSelector = new ScrollListenerAdapter(this.viewPager, 1);
            // This ScrollListenerAdapter is in mode 1 and holds the pager; the contains check only
            // skips an entry equal to the new one.
            ArrayList pageSelectorListeners = this.tabLayout.R;
            if (!pageSelectorListeners.contains(pageSelector))
                pageSelectorListeners.add(pageSelector);
            ((j1.a0_2) mediator.e).a.registerObserver(new j1.r0_2(mediator, 1));
            mediator.d();
            this.tabLayout.i(this.viewPager.getCurrentItem(), 0.0F, true, true, true);

            // 탭 모드 설정 (0 고정)
            this.tabLayout.setTabMode(0);
            // A second ScrollListenerAdapter, in mode 0 and holding this layout, joins the same
            // listener list R.
            ScrollListenerAdapter tabSelector = new ScrollListenerAdapter(this, 0);
            ArrayList tabSelectedListeners = this.tabLayout.R;
            if (!tabSelectedListeners.contains(tabSelector))
                tabSelectedListeners.add(tabSelector);
        }

        ((ArrayList) this.viewPager.j.b).add(new CallbackDispatcher(this));
    }

    /* ------------------------------------------------------------------------------------------ */

    /** 컴포넌트를 다시 읽는다. */
    public final void refreshComponent() {
        // Order matters: the new count is read first, old views are recycled, the native side gets
        // XM_DESTROY with first argument 1, and only then is a new adapter installed and notified.
        this.childCount = (int) NdkTool.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_GetItemCount, 0, 0, null);

        if (this.adapter != null) {
            this.adapter.recycleAll();
        }
        NdkTool.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_DESTROY, 1, 0, 0, null);
        this.viewPager.setAdapter(this.adapter = new ComponentAdapter(this));
        this.adapter.a.b();
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        // Only sets the params and stores the view in addedView. The view never becomes a child,
        // so the constructor uses super.addView for real children.
        view.setLayoutParams(params);
        this.addedView = view;
    }

    @Override
    public boolean getDisableRecycler() { return this.disableRecycler; }

    @Override
    public void setDisableRecycler(boolean disableRecycler) { this.disableRecycler = disableRecycler; }

    @Override
    public long getComponent() { return this.componentId; }

    @Override
    public final long releaseComponent() {
        // The handle is zeroed first, then the adapter views are recycled and the adapter dropped,
        // so a later release returns 0 and finds no adapter.
        long h = this.componentId; this.componentId = 0;
        if (this.adapter != null) {
            this.adapter.recycleAll();
            this.adapter = null;
        }
        return h;
    }

    @Override
    public final void recycler() {
        // 컴포넌트를 닫는다.
        NdkTool.Ndk_SendEvent(this.releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reported after the superclass update; after a release it goes out with handle 0.
        super.onSizeChanged(w, h, oldw, oldh);
        // Size Changed
        NdkTool.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return interceptTouch && super.onInterceptTouchEvent(event);
    }
}
