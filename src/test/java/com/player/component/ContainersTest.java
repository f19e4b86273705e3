/*
 * Robolectric tests that build container views through NdkTool (lists, scroll views, tabbed
 * pagers, floating layouts and a swipe-to-refresh holder) and check both the views and the engine
 * calls they make. form() makes the engine stub answer Ndk_SendEvent and Ndk_SendEvent_retobj from
 * the replies map, so a test seeds replies before the container asks, or after, to change what a
 * rebuild sees. Tests take a mark from Engine.calls and read the calls made after it with
 * callsSince. The touch helpers build MotionEvents on an advancing clock, and settle runs the main
 * looper long enough for smooth scrolls and animations to end.
 */
package com.player.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.rensalix.lib.xvmCompFunc;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;

import enginestub.Engine;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

/**
 * Issue 5: lists, scroll views, pages, floating windows and swipe to refresh. The views draw and
 * animate as on a phone (smooth scrolls and the refresh spinner finish in a drawn frame).
 */
public class ContainersTest extends FormTestBase {
    /**
     * Short names for the three actions that the touch helpers and drags send.
     */
    private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
    /**
     * Keys are "handle/event/x" or "handle/event/x/y"; a Supplier value runs on each request, so
     * every row or page asked for gets a new view.
     */
    private final Map<String, Object> replies = new HashMap<>();
    private ActivityController<XccAndroid> controller;
    /**
     * Handles for views that the items supplier makes; each row takes the next one, from 500 up,
     * clear of the small handles the tests pass themselves.
     */
    private long nextHandle = 500;
    /**
     * Event time in milliseconds, advanced by touch() for each event so gestures have a plausible
     * timeline.
     */
    private long clock = 1000;

    /** A form whose engine answers from replies: by "handle/event/x/y", else by "handle/event/x". */
    private XccAndroid form() {
        // Both settings are static on ShadowView, so drawNoMore turns them off again after each
        // test.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        // For Ndk_SendEvent the handle is argument 0 and the event, x and y are arguments 3 to 5,
        // as in "Ndk_SendEvent(7, 0, 0, 77, 3, ...)".
        Engine.answers.put("Ndk_SendEvent", a -> reply(a[0], a[3], a[4], a[5]));
        // The object-returning form carries the event, x and y in arguments 1 to 3, as in
        // "Ndk_SendEvent_retobj(7, 76, 0, handle, 0)".
        Engine.answers.put("Ndk_SendEvent_retobj", a -> reply(a[0], a[1], a[2], a[3]));
        controller = open(XccAndroid.class, null);
        return controller.get();
    }

    /**
     * Runs after every test, so the real drawing turned on in form() never leaks into the next
     * test class.
     */
    @After
    public void drawNoMore() {
        ShadowView.setUseRealDrawTraversals(false);
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * The four-part key wins, else the three-part one, else null. Example: handle 7, event 77, x
     * 3, y 1 finds "7/77/3/1"; with y 2 neither key exists and the answer is null.
     */
    private Object reply(Object handle, Object event, Object x, Object y) {
        String key = handle + "/" + event + "/" + x;
        Object answer = replies.getOrDefault(key + "/" + y, replies.get(key));
        return answer instanceof Supplier ? ((Supplier<?>) answer).get() : answer;
    }

    /** The engine's answer to a row or page request: a text view made in the asking container. */
    private Supplier<Object> items(XccAndroid form, int container, int height) {
        // The container is found by its handle used as a view id; the row fills the width at the
        // given height.
        return () -> NdkTool.CreateTextView(form, form.findViewById(container), "item", -1, height, 0, 0, null, nextHandle++);
    }

    private static ViewGroup root(XccAndroid form) {
        // A new root layout with handle 100 and -1 for width and height, built anew on each call.
        return (ViewGroup) NdkTool.CreateLayout(form, null, 4, -1, -1, 0, 0, null, 100);
    }

    /** List 7 with the 20 rows of 50 pixels that the engine reports. */
    private myRecyclerView list(XccAndroid form, ViewGroup parent, int height) {
        // Event 77 with x 5 answers the row count and x 4 the row height; event 76 with x -1
        // answers a new row view.
        replies.put("7/77/5", 20L);
        replies.put("7/77/4", 50L);
        replies.put("7/76/-1", items(form, 7, 50));
        myRecyclerView list = (myRecyclerView) NdkTool.CreateListView(form, parent, -1, height, 0, 0, null, 7);
        // Lets the list lay out and bind its first rows before the test reads them.
        idle();
        return list;
    }

    private static int[] coord(View view) {
        // Seeded with 9s so a test can see that GetScrollCoord wrote all four slots.
        int[] coord = {9, 9, 9, 9};
        NdkTool.GetScrollCoord(view, coord);
        return coord;
    }

    /** A touch event with one pointer per x, y pair. */
    private MotionEvent touch(int action, float... xy) {
        // Pointer ids run 0 to n-1 in the order of the x, y pairs.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        clock += action == UP ? 1000 : 16; // a finger held still before lifting: no fling
        // Down time is fixed at 1000, and pressure and size are 1.
        return MotionEvent.obtain(1000, clock, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger put down on the view, moved by the given steps and lifted. */
    private void drag(View view, float x, float y, float... steps) {
        // y adds up over the steps: drag(list, 10, 300, -10, -100, -100) moves to 290, 190 and 90
        // and lifts at 90, 210 pixels up.
        view.dispatchTouchEvent(touch(DOWN, x, y));
        for (float step : steps) {
            view.dispatchTouchEvent(touch(MOVE, x, y += step));
        }
        view.dispatchTouchEvent(touch(UP, x, y));
        settle();
    }

    private static void settle() {
        // Two seconds of main looper time runs all tasks and frames posted in that span, enough
        // for a smooth scroll to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Rows are built by the engine and bound with their position; taps go through only on rows the
     * engine enables.
     */
    @Test
    public void listRowsComeFromTheEngineBoundToTheirPositionAndTapsReachIt() {
        replies.put("7/77/3/-1", 1L); // the rows take taps
        replies.put("7/77/3/1", 1L); // row 1 is enabled, row 2 is not
        XccAndroid form = form();
        myRecyclerView list = list(form, root(form), -1);
        // A list filling the root shows every whole row of 50 pixels plus one cut off at the
        // bottom.
        assertEquals(list.getHeight() / 50 + 1, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(i, list.getChildAdapterPosition(row));
            long handle = ((xvmCompFunc) row).getComponent();
            // Binding sends each row's position together with the new row's handle.
            assertTrue(Engine.calls.contains("Ndk_SendEvent_retobj(7, 76, " + i + ", " + handle + ", 0)"));
        }
        int mark = Engine.calls.size();
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(1).performLongClick();
        list.getChildAt(2).performLongClick();
        // Of the four taps only row 1 reports; the sixth argument tells the tap (0) from the long
        // tap (1).
        assertEquals(List.of("Ndk_SendEvent(7, 0, 0, 44, 1, 0, 0, null)", "Ndk_SendEvent(7, 0, 0, 44, 1, 1, 0, null)"),
                callsSince(mark, "Ndk_SendEvent(7, 0, 0, 44,"));
        // Each tap asks event 77 with x 3 whether its row is enabled, four asks in all.
        assertEquals(4, callsSince(mark, "Ndk_SendEvent(7, 0, 0, 77, 3,").size());
    }

    /**
     * A list offset of 275 lies halfway into row 5 (5 × 50 = 250) and must stay so when the row
     * count changes.
     */
    @Test
    public void theListOffsetFollowsTheEngineRowHeightsAndSurvivesARebuild() {
        XccAndroid form = form();
        myRecyclerView list = list(form, root(form), -1);
        NdkTool.ScrollTo(list, 0, 275, 0);
        idle();
        assertArrayEquals(new int[] {0, 275, list.getWidth(), list.getHeight()}, coord(list));
        int mark = Engine.calls.size();
        list.dispatchTouchEvent(touch(DOWN, 10, 60));
        list.dispatchTouchEvent(touch(UP, 10, 60));
        // A touch at y 60 is reported in list content terms: 60 + 275 = 335.
        assertEquals(List.of("Ndk_SendEvent(7, 0, 0, 7, 10, 335, 0, null)"), callsSince(mark, "Ndk_SendEvent(7, 0, 0, 7,"));

        long oldRow = ((xvmCompFunc) list.getChildAt(0)).getComponent();
        replies.put("7/77/5", 30L);
        mark = Engine.calls.size();
        // Invalidating with all -1 rebuilds the list: the old row gets event 2 once and the count
        // is asked again.
        NdkTool.xdk_InvalidateRect(list, -1, -1, -1, -1);
        idle();
        assertEquals(1, callsSince(mark, "Ndk_SendEvent(" + oldRow + ", 0, 0, 2, 0,").size());
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals(275, coord(list)[1]);
        // After the rebuild the first row shown is 275 / 50 = 5, so the offset held.
        assertEquals(5, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    @Test
    public void theEngineCanStopTheFingerFromScrollingAList() {
        XccAndroid form = form();
        myRecyclerView list = list(form, root(form), -1);
        NdkTool.xdk_SetScrollingEnabled(list, 0);
        // With scrolling off the 210-pixel drag leaves the offset at 0.
        drag(list, 10, 300, -10, -100, -100);
        assertEquals(0, coord(list)[1]);
        NdkTool.xdk_SetScrollingEnabled(list, 1);
        drag(list, 10, 300, -10, -100, -100);
        // Only a lower bound is checked once scrolling is back on.
        assertTrue(coord(list)[1] > 150);
    }

    /**
     * Kind 0 gives a vertical scroll view with handle 20 and kind 1 a horizontal one with handle
     * 30.
     */
    @Test
    public void scrollViewsScrollWhereTheEngineSaysAndReportTheirState() {
        XccAndroid form = form();
        ViewGroup root = root(form);
        myNestedScrollView column = (myNestedScrollView) NdkTool.CreateScrollView(form, root, 0, -1, 200, 0, 0, null, 0, 20, 0);
        HorizontalScrollContainer row = (HorizontalScrollContainer) NdkTool.CreateScrollView(form, root, 1, -1, 100, 0, 0, null, 0, 30, 0);
        for (int i = 0; i < 3; i++) {
            NdkTool.CreateTextView(form, column, "line", -1, 150, 0, 0, null, 21 + i);
            NdkTool.CreateTextView(form, row, "cell", 200, -1, 0, 0, null, 31 + i);
        }
        idle();
        int mark = Engine.calls.size();
        NdkTool.ScrollTo(column, 0, 120, 0);
        NdkTool.ScrollTo(row, 150, 0, 0);
        settle();
        // The column holds 3 × 150 = 450 pixels and the row 3 × 200 = 600, which GetScrollCoord
        // reports after the offsets.
        assertArrayEquals(new int[] {0, 120, column.getWidth(), 450}, coord(column));
        assertArrayEquals(new int[] {150, 0, 600, 100}, coord(row));
        // The jump to 120 sends the column no event 80, while the row reports event 80 with x 2 at
        // least once.
        assertEquals(List.of(), callsSince(mark, "Ndk_SendEvent(20, 0, 0, 80,"));
        assertFalse(callsSince(mark, "Ndk_SendEvent(30, 0, 0, 80, 2,").isEmpty());

        // The last argument 1 asks for a smooth scroll, which reports event 80 with x 1, 2 and 0,
        // in that order.
        NdkTool.ScrollTo(column, 0, 250, 1);
        settle();
        assertEquals(250, column.getScrollY());
        assertEquals(List.of("Ndk_SendEvent(20, 0, 0, 80, 1, 0, 0, null)", "Ndk_SendEvent(20, 0, 0, 80, 2, 0, 0, null)",
                "Ndk_SendEvent(20, 0, 0, 80, 0, 0, 0, null)"), callsSince(mark, "Ndk_SendEvent(20, 0, 0, 80,"));
    }

    /**
     * The parent is 300 high and holds a 100-pixel header plus a 300-pixel list, so it can scroll
     * only 100 pixels.
     */
    @Test
    public void aNestedListHandsTheDragToItsScrollParentFirst() {
        XccAndroid form = form();
        myNestedScrollView parent = (myNestedScrollView) NdkTool.CreateScrollView(form, root(form), 0, -1, 300, 0, 0, null, 0, 20, 0);
        NdkTool.CreateTextView(form, parent, "header", -1, 100, 0, 0, null, 21);
        myRecyclerView list = list(form, parent, 300);
        NdkTool.NestedScrolling_SetChild(parent, list);
        idle();
        drag(parent, 10, 250, -10, -50, -50);
        // Of the 110-pixel drag the parent takes its whole 100, and the rest moves the list.
        assertEquals(100, parent.getScrollY());
        assertTrue(coord(list)[1] > 0);
        // The first point, y 250 in the parent, lands at y 150 in the list below the 100-pixel
        // header.
        assertTrue(Engine.calls.contains("Ndk_SendEvent(7, 0, 0, 7, 10, 150, 0, null)"));
    }

    @Test
    public void pagesComeFromTheEngineAndTheirTabsSelectThem() {
        // Event 79 answers the page count (x 3), whether tabs show (x 4) and each tab title (x 5
        // with y as the tab index).
        replies.put("9/79/3", 3L); // pages
        replies.put("9/79/4", 1L); // with tabs
        for (int i = 0; i < 3; i++) {
            replies.put("9/79/5/" + i, "Tab " + i);
        }
        XccAndroid form = form();
        // Set after form(), as items needs the form; event 78 with x -1 makes a page filling its
        // container.
        replies.put("9/78/-1", items(form, 9, -1));
        TabPagerComponent pager = (TabPagerComponent) NdkTool.CreatePageView(form, root(form), -1, -1, 0, 0, null, 9);
        idle();
        assertEquals(3, pager.tabLayout.getTabCount());
        assertEquals("Tab 2", pager.tabLayout.getTabAt(2).getText().toString());
        int mark = Engine.calls.size();
        pager.tabLayout.getTabAt(2).select();
        idle();
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertTrue(callsSince(mark, "").containsAll(List.of("Ndk_SendEvent(9, 0, 0, 79, 2, 20000, 0, null)",
                "Ndk_SendEvent(9, 0, 0, 79, 6, 2, 0, null)")));
        // Selecting tab 2 asks the engine for page 2 exactly once.
        assertEquals(1, callsSince(mark, "Ndk_SendEvent_retobj(9, 78, 2,").size());

        replies.put("9/79/3", 2L);
        mark = Engine.calls.size();
        // A whole-view invalidate rebuilds the pager with the new count of 2, and the tab strip
        // shrinks with it.
        NdkTool.xdk_InvalidateRect(pager, -1, -1, -1, -1);
        idle();
        assertEquals(1, callsSince(mark, "Ndk_SendEvent(9, 0, 0, 2, 1,").size());
        assertEquals(2, pager.viewPager.getAdapter().getItemCount());
        assertEquals(2, pager.tabLayout.getTabCount());

        // A finger lifted on a tab pins the strip where it stands for a moment.
        View tab = pager.tabLayout.getTabAt(1).view;
        tab.dispatchTouchEvent(touch(DOWN, 5, 5));
        tab.dispatchTouchEvent(touch(UP, 5, 5));
        assertEquals(pager.tabLayout.getScrollX(), pager.lastPosition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 milliseconds the pin clears back to -1.
        assertEquals(-1, pager.lastPosition);
    }

    @Test
    public void floatingWindowsGoToTheWindowManagerMoveResizeTakeFocusAndCloseWithTheForm() throws Exception {
        XccAndroid form = form();
        ViewGroup root = root(form);
        // The int array {255} makes the layout a floating window, attached as the root of its own
        // window.
        FloatingView first = (FloatingView) NdkTool.CreateLayout(form, root, 2, 200, 100, 100, 50, new int[] {255}, 40);
        FloatingView second = (FloatingView) NdkTool.CreateLayout(form, root, 1, 150, 80, 0, 300, new int[] {255}, 50);
        NdkTool.CreateButton(form, first, "", -1, -1, 0, 0, null, 41, "");
        View drawn = (View) NdkTool.CreateCustomView(form, second, 51, 52, "", -1, -1, 0, 0, null, 0);
        idle();
        for (FloatingView window : new FloatingView[] {first, second}) {
            assertSame(window, window.getRootView());
            assertTrue(window.isAttachedToWindow());
            assertTrue((window.windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        }
        assertEquals(100, first.windowParams.x);
        assertTrue(Arrays.asList(form.getPackageManager().getPackageInfo(form.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));

        // Height -1 keeps the current height, so the window goes from 150 × 80 to 120 × 80.
        NdkTool.Ndk_grMoveWindow(second, 40, 60, 120, -1);
        idle();
        assertEquals(120, second.getWidth());
        assertEquals(80, second.getHeight());

        first.dispatchTouchEvent(touch(DOWN, 50, 50)); // a tap on the button focuses its window
        assertSame(first, form.focusedFloatingView);
        assertEquals(0, first.windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The second finger goes down 100 pixels from the first, at 50 and 150.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50));
        first.dispatchTouchEvent(touch(MOVE, 25, 50, 175, 50)); // the fingers spread by half
        idle();
        // The fingers end 150 pixels apart, 1.5 times the start, so 200 × 100 grows to 300 × 150.
        assertEquals(300, first.getWidth());
        assertEquals(150, first.getHeight());

        // Once the engine enables input on the drawn view, a tap on it shows the soft keyboard.
        NdkTool.grSetImeEnabled(drawn, 1);
        drawn.dispatchTouchEvent(touch(DOWN, 5, 5));
        drawn.dispatchTouchEvent(touch(UP, 5, 5));
        assertTrue(shadowOf((InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        int mark = Engine.calls.size();
        // Destroying the form detaches both windows, and each window's handle gets event 2 with x
        // 0 once.
        controller.pause().stop().destroy();
        assertFalse(first.isAttachedToWindow());
        assertFalse(second.isAttachedToWindow());
        assertEquals(1, callsSince(mark, "Ndk_SendEvent(40, 0, 0, 2, 0,").size());
        assertEquals(1, callsSince(mark, "Ndk_SendEvent(50, 0, 0, 2, 0,").size());
    }

    /**
     * Alignment rules in place of the floating mark keep the layout a child of root, so the form
     * keeps no floating window list.
     */
    @Test
    public void aLayoutWithoutTheFloatingMarkStaysInItsParentWhereItMovesAndRises() {
        XccAndroid form = form();
        ViewGroup root = root(form);
        int[] topLeft = {RelativeLayout.ALIGN_PARENT_LEFT, 0, RelativeLayout.ALIGN_PARENT_TOP, 0};
        FloatingView first = (FloatingView) NdkTool.CreateLayout(form, root, 2, 100, 100, 0, 0, topLeft, 40);
        NdkTool.CreateLayout(form, root, 2, 100, 100, 0, 0, null, 50);
        idle();
        assertSame(root, first.getParent());
        assertNull(form.floatingViews);
        NdkTool.grSetAlwaysOnTop(first);
        // With two children in root, rising to the top moves the layout to the last index, 1.
        assertEquals(1, root.indexOfChild(first));
        NdkTool.Ndk_grMoveWindow(first, 30, 40, 120, 60);
        idle();
        assertEquals(30, first.getLeft());
        assertEquals(40, first.getTop());
        assertEquals(120, first.getWidth());
    }

    @Test
    public void aPullOnTheSwipeLayoutAsksTheEngineToRefreshAndTheEngineStopsIt() {
        XccAndroid form = form();
        NativeComponentHolder holder = (NativeComponentHolder) NdkTool.CreateSwipeRefreshLayout(form, root(form), -1, -1, 0, 0, null, 11);
        View content = (View) NdkTool.CreateScrollView(form, holder, 0, -1, -1, 0, 0, null, 0, 12, 0);
        NdkTool.CreateTextView(form, content, "text", -1, 100, 0, 0, null, 13);
        idle();
        int mark = Engine.calls.size();
        // A pull of 320 pixels downward starts the refresh, which the engine hears once as event
        // 52.
        drag(holder, 100, 50, 20, 100, 100, 100);
        assertTrue(holder.isRefreshing());
        assertEquals(List.of("Ndk_SendEvent(11, 0, 0, 52, 0, 0, 0, null)"), callsSince(mark, "Ndk_SendEvent(11, 0, 0, 52,"));
        // Calling xdk_EnableWindow with 4 on the holder ends the refresh spinner.
        NdkTool.xdk_EnableWindow(holder, 4);
        assertFalse(holder.isRefreshing());
    }

    /**
     * A context that is not a form gets null for each container, and no engine call is made.
     */
    @Test
    public void containersAskedForOutsideAFormOrOfAnotherViewLeaveTheEngineAlone() {
        XccAndroid form = form();
        Context app = form.getApplicationContext();
        int mark = Engine.calls.size();
        assertNull(NdkTool.CreateListView(app, null, -1, -1, 0, 0, null, 7));
        assertNull(NdkTool.CreatePageView(app, null, -1, -1, 0, 0, null, 9));
        assertNull(NdkTool.CreateScrollView(app, null, 0, -1, -1, 0, 0, null, 0, 20, 0));
        assertNull(NdkTool.CreateLayout(app, null, 1, 200, 100, 0, 0, new int[] {255}, 40));
        assertEquals(List.of(), namesSince(mark));

        ViewGroup root = root(form);
        myRecyclerView list = list(form, root, -1);
        mark = Engine.calls.size();
        // An invalidate of a 10 × 10 area makes no row count query, so nothing rebuilds.
        NdkTool.xdk_InvalidateRect(list, 0, 0, 10, 10); // only the whole list rebuilds it
        idle();
        assertEquals(List.of(), callsSince(mark, "Ndk_SendEvent(7, 0, 0, 77,"));
        // The root does not scroll, and every one of the four slots comes back 0, where coord
        // seeded 9s.
        assertArrayEquals(new int[4], coord(root));
    }
}
