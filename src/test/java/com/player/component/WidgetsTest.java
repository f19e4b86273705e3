/*
 * Tests that play the engine by reading the calls it logs and by giving it answers, while they
 * drive NdkTool's widget functions on a running form. Each test first calls startWithRoot to get a
 * form and a full-size root layout. It then creates widgets under that root and idles the main
 * looper so that layout and posted work run. It records Engine.calls.size() as a mark and acts on
 * the widgets. Last, it compares the logged calls since the mark with assertSent or callsSince,
 * and reads the view state back. Answers put in Engine.answers last until FormTestBase clears them
 * after the test.
 */
package com.player.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalix.lib.XvmComponent;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;

import enginestub.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Issue 4: the engine's widgets, their properties and their events, with the tests playing the engine. */
public class WidgetsTest extends FormTestBase {
    /**
     * Passed where a size or margin should stay as it is: a width of 250 with KEEP as the height
     * leaves the button's height at 80, and KEEP as the width leaves the text view's width at 100.
     */
    private static final int KEEP = -1234567890;
    /**
     * Both fields are set by startWithRoot and are null until then, so every test calls it first.
     */
    private XccAndroid form;
    private NativeRelativeLayout root;

    private void startWithRoot() {
        form = start();
        // A layout with no parent and size -1 by -1 becomes the form's content view, as the first
        // test asserts; its handle 100 shows up again when ClearViews reports the views it drops.
        root = (NativeRelativeLayout) NdkTool.CreateLayout(form, null, 4, -1, -1, 0, 0, null, 100);
    }

    /** Asserts the Ndk_SendEvent calls since mark for this handle and event, given by their x and y. */
    private static void assertSent(int mark, long handle, int id, String... xy) {
        // For handle 101, id 22 and xy "200, 80", this builds the expected call
        // "Ndk_SendEvent(101, 0, 0, 22, 200, 80, 0, null)". The whole list is compared in order,
        // so an extra or a repeated call fails the check, and passing no xy asserts that no such
        // call was made.
        String start = "Ndk_SendEvent(" + handle + ", 0, 0, " + id + ", ";
        List<String> expected = new ArrayList<>();
        for (String each : xy) {
            expected.add(start + each + ", 0, null)");
        }
        assertEquals(expected, callsSince(mark, start));
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and meta state is 0; the boolean
        // from dispatch tells whether the view consumed the event.
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String png() throws Exception {
        // A 4 by 4 ARGB bitmap is written as a PNG to a temporary file that is deleted when the
        // JVM exits; the path string is what the picture setters take.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Every widget kind lands in the parent it was given, and creation fails when there is no
     * activity to build it on.
     */
    @Test
    public void eachWidgetIsMadeAndPlacedInItsParent() {
        startWithRoot();
        assertSame(root, form.currentContentView);
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, null, 101, "");
        EditTextComponent edit = (EditTextComponent) NdkTool.CreateEdit(form, root, "word", 300, 60, 0, 0, null, 102);
        View text = (View) NdkTool.CreateTextView(form, root, "text", 300, 60, 0, 0, null, 103);
        View image = (View) NdkTool.CreateImageView(form, root, "", 50, 50, 0, 0, null, 104);
        View simple = (View) NdkTool.CreateSimpleView(form, root, 40, 30, 0, 0, null, 105);
        LinearLayout group = (LinearLayout) NdkTool.CreateRadioGroup(form, root, "", -2, -2, 0, 0, null, 106, 1);
        View radio = (View) NdkTool.CreateRadioButton(form, group, "A", -2, -2, 0, 0, null, 107);
        View check = (View) XvmComponent.CreateCheckBox(form, root, "B", -2, -2, 0, 0, null, 108);
        NativeSeekBar slider = (NativeSeekBar) NdkTool.CreateSliderView(form, root, "", 300, 40, 0, 0, null, 109);
        View swipe = (View) NdkTool.CreateSwipeRefreshLayout(form, root, -1, 200, 0, 0, null, 110);
        // The mark is taken before idling because the size event is sent while the looper runs
        // layout.
        int mark = Engine.calls.size();
        idle();
        for (View v : new View[] {button, edit, text, image, simple, group, check, slider, swipe}) {
            assertSame(root, v.getParent());
        }
        assertSame(group, radio.getParent());
        assertEquals(101, button.getId());
        assertSent(mark, 101, 22, "200, 80");
        assertEquals("word", edit.getHint().toString());
        // A new, empty edit has no right compound drawable; the next test shows that one appears
        // once the edit holds text.
        assertNull(edit.getCompoundDrawables()[2]);
        assertNotNull(edit.getTextCursorDrawable());
        // Passing 1 as the last argument gives a horizontal group; the other tests pass 0.
        assertEquals(LinearLayout.HORIZONTAL, group.getOrientation());
        assertEquals(100, slider.getMax());

        // An application context is not an activity, so the layout is not made; a null context
        // fails the same way. The count stays at 9 because the radio button is a child of the
        // group and neither failed call adds a view.
        assertNull(NdkTool.CreateLayout(form.getApplicationContext(), root, 4, 10, 10, 0, 0, null, 111));
        assertNull(NdkTool.CreateButton(null, root, "", 10, 10, 0, 0, null, 111, ""));
        assertEquals(9, root.getChildCount());
    }

    /**
     * Closing a view reports it once, and clearing the form skips layouts that have recycling
     * disabled.
     */
    @Test
    public void aViewLeavingTheWindowTellsTheEngineOnceUnlessRecyclingIsDisabled() {
        startWithRoot();
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, null, 101, "");
        View text = (View) NdkTool.CreateTextView(form, root, "t", 200, 80, 0, 0, null, 102);
        NativeRelativeLayout kept = (NativeRelativeLayout) NdkTool.CreateLayout(form, root, 4, 100, 100, 0, 0, null, 103);
        NdkTool.CreateSimpleView(form, kept, 50, 50, 0, 0, null, 104);
        idle();
        int mark = Engine.calls.size();
        NdkTool.CloseImmediately(form, button);
        assertNull(button.getParent());
        root.addView(button);
        NdkTool.CloseImmediately(form, button);
        // Closing the button twice sends exactly one call for handle 101 and exactly one for
        // handle 0.
        assertSent(mark, 101, 2, "0, 0");
        assertSent(mark, 0, 2, "0, 0");

        NdkTool.ReleaseComponent(text);
        kept.setDisableRecycler(true);
        mark = Engine.calls.size();
        NdkTool.ClearViews(form);
        assertNull(form.currentContentView);
        // Only handles 0 and 100 are reported. The kept layout 103 and its child 104 send nothing
        // because recycling is disabled on the kept layout.
        assertEquals(List.of("Ndk_SendEvent(0, 0, 0, 2, 0, 0, 0, null)", "Ndk_SendEvent(100, 0, 0, 2, 0, 0, 0, null)"),
                callsSince(mark, "Ndk_SendEvent("));

        // With a null view, closing through a context that is not the form leaves the form
        // running, while closing through the form finishes it.
        NdkTool.CloseImmediately(form.getApplicationContext(), null);
        assertFalse(form.isFinishing());
        NdkTool.CloseImmediately(form, null);
        assertTrue(form.isFinishing());
    }

    /**
     * Text is set in four modes and read back, and colours and font size are set on text views.
     */
    @Test
    public void textColoursAndFontSize() {
        startWithRoot();
        EditTextComponent edit = (EditTextComponent) NdkTool.CreateEdit(form, root, "", 300, 60, 0, 0, null, 102);
        TextView text = (TextView) NdkTool.CreateTextView(form, root, "", 300, 60, 0, 0, null, 103);
        int mark = Engine.calls.size();
        // Mode 0 replaces the whole text and tells the engine of the new text.
        NdkTool.TextViewSetText(edit, "héllo", 0);
        assertEquals(List.of("Ndk_OnEditTextChanged(102, \"héllo\")"), callsSince(mark, "Ndk_OnEditTextChanged"));
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setSelection(1);
        // Mode 1 inserts at the caret: with the caret at 1 in "héllo", "X" gives "hXéllo". Mode 2
        // with an empty string then turns "hXéllo" back into "héllo".
        NdkTool.TextViewSetText(edit, "X", 1);
        assertEquals("hXéllo", edit.getText().toString());
        NdkTool.TextViewSetText(edit, "", 2);
        assertEquals("héllo", edit.getText().toString());
        // Mode 3 replaces the text and keeps the caret where it was, here at 1. With the caret at
        // 6, replacing with the three-letter "fig" leaves the caret at 3.
        NdkTool.TextViewSetText(edit, "abcdef", 3);
        assertEquals(1, edit.getSelectionStart());
        byte[] cut = new byte[3];
        // A 3-byte buffer receives only the first three bytes of "abcdef".
        NdkTool.TextViewGetText(edit, cut);
        assertArrayEquals("abc".getBytes(), cut);
        edit.setSelection(6);
        NdkTool.TextViewSetText(edit, "fig", 3);
        assertEquals(3, edit.getSelectionStart());
        NdkTool.TextViewSetText(text, "一、二。\r\n", 0);
        // A space is added after each of the two marks and the carriage return is dropped, leaving
        // only the newline.
        assertEquals("一、 二。 \n", text.getText().toString());
        byte[] untouched = {7};
        // A plain text view does not write into the buffer, so the 7 stays.
        NdkTool.TextViewGetText(text, untouched);
        assertEquals(7, untouched[0]);

        NdkTool.SetTextColor(text, Color.RED);
        assertEquals(Color.RED, text.getCurrentTextColor());
        NdkTool.SetBackColor(text, Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        NdkTool.SetBackColor(form, Color.GREEN);
        assertEquals(Color.GREEN, form.backgroundColor);
        float size = text.getTextSize();
        // SetFontSize returns the size it replaces. A request for 0 still returns the 30 set
        // before, and a layout, which has no text, returns 0.
        assertEquals(size, NdkTool.SetFontSize(text, 30f), 0f);
        assertEquals(30f, NdkTool.SetFontSize(text, 0f), 0f);
        assertEquals(0f, NdkTool.SetFontSize(root, 30f), 0f);
    }

    /**
     * Margins, bounds and padding are set and read back, and the engine decides the size of a
     * wrap-content layout.
     */
    @Test
    public void placeAndSizeAreSetAndReadBack() {
        startWithRoot();
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, null, 101, "");
        int[] rules = {RelativeLayout.ALIGN_PARENT_RIGHT, 0, RelativeLayout.ALIGN_PARENT_BOTTOM, 0};
        View text = (View) NdkTool.CreateTextView(form, root, "t", 100, 40, 30, 20, rules, 102);
        LinearLayout group = (LinearLayout) NdkTool.CreateRadioGroup(form, root, "", 300, 100, 0, 0, null, 106, 0);
        // The stub answers 1 only to id 39 whose fifth argument is 108. Layout 108 is therefore
        // stretched to the root's width, while layout 107, which gets 0, stays 0 wide.
        Engine.answers.put("Ndk_SendEvent", args -> (Integer) args[3] == 39 && (Long) args[4] == 108 ? 1L : 0L);
        View wrapped = (View) NdkTool.CreateLayout(form, root, 4, -2, -2, 0, 0, null, 107);
        View engineSized = (View) NdkTool.CreateLayout(form, root, 4, -2, -2, 0, 0, null, 108);
        idle();
        assertEquals(0, wrapped.getWidth());
        assertEquals(root.getWidth(), engineSized.getWidth());
        int[] four = new int[4];
        NdkTool.GetMargins(text, four);
        // Arrays run left, top, right, bottom. The text view is aligned to the parent's right and
        // bottom, so its 30 and 20 go into the right and bottom margins.
        assertArrayEquals(new int[] {0, 0, 30, 20}, four);
        NdkTool.GetBound(form, text, four);
        // Bounds run x, y, width, height: x = rootWidth − 30 − 100 and y = rootHeight − 20 − 40. A
        // null view gives the root's own bounds.
        assertArrayEquals(new int[] {root.getWidth() - 130, root.getHeight() - 60, 100, 40}, four);
        NdkTool.GetBound(form, null, four);
        assertArrayEquals(new int[] {0, 0, root.getWidth(), root.getHeight()}, four);

        NdkTool.SetMargins(button, 5, 6, 7, 8);
        NdkTool.SetPadding(button, 1, 2, 3, 4);
        idle();
        NdkTool.GetMargins(button, four);
        assertArrayEquals(new int[] {5, 6, 7, 8}, four);
        NdkTool.GetBound(form, button, four);
        assertArrayEquals(new int[] {5, 6, 200, 80}, four);
        NdkTool.GetPadding(button, four);
        assertArrayEquals(new int[] {1, 2, 3, 4}, four);
        View swipe = (View) NdkTool.CreateSwipeRefreshLayout(form, root, -1, -1, 0, 0, null, 109);
        View pulled = (View) NdkTool.CreateTextView(form, swipe, "p", 100, 40, 0, 0, null, 111);
        // A view inside the swipe layout keeps and reports its own margins.
        NdkTool.SetMargins(pulled, 1, 2, 3, 4);
        NdkTool.GetMargins(pulled, four);
        assertArrayEquals(new int[] {1, 2, 3, 4}, four);

        int mark = Engine.calls.size();
        NdkTool.SetLayoutParams(button, 250, KEEP, 0);
        // For this right- and bottom-aligned view, 40 and 50 become the distance from the root's
        // right and bottom edges, as the right and bottom asserts show, and its height becomes 45.
        NdkTool.Ndk_grMoveWindow(text, 40, 50, KEEP, 45);
        idle();
        assertSent(mark, 101, 22, "250, 80");
        assertSent(mark, 102, 22, "100, 45");
        assertEquals(root.getWidth() - 40, text.getRight());
        assertEquals(root.getHeight() - 50, text.getBottom());

        NdkTool.SetGravity(group, Gravity.CENTER);
        assertEquals(Gravity.CENTER, group.getGravity());
        NdkTool.BringToFront(button);
        // BringToFront moves the button to the last child index, which is drawn on top.
        assertSame(button, root.getChildAt(root.getChildCount() - 1));
    }

    /**
     * Visibility is read back, and enable codes 0 to 7 are applied to a button, a panel and a
     * swipe layout.
     */
    @Test
    public void visibilityAndTheEightEnableCodes() {
        startWithRoot();
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, null, 101, "");
        NativeRelativeLayout panel = (NativeRelativeLayout) NdkTool.CreateLayout(form, root, 4, 200, 200, 0, 0, null, 103);
        View inner = (View) NdkTool.CreateSimpleView(form, panel, 50, 50, 0, 0, null, 104);
        NativeComponentHolder swipe = (NativeComponentHolder) NdkTool.CreateSwipeRefreshLayout(form, root, -1, 200, 0, 0, null, 110);
        NdkTool.xdk_SetVisibility(button, View.INVISIBLE);
        assertEquals(0, NdkTool.xdk_IsVisible(button, root));
        NdkTool.xdk_SetVisibility(button, View.VISIBLE);
        assertEquals(1, NdkTool.xdk_IsVisible(button, root));
        // A null view counts as not visible.
        assertEquals(0, NdkTool.xdk_IsVisible(null, root));

        NdkTool.xdk_EnableWindow(button, 0);
        assertFalse(button.isEnabled() || button.isClickable());
        NdkTool.xdk_EnableWindow(button, 1);
        assertTrue(button.isEnabled() && button.isClickable() && button.isLongClickable());
        NdkTool.xdk_EnableWindow(panel, 0);
        // Code 0 on a layout also disables its child and the layout's focusability; code 1 turns
        // both back on.
        assertFalse(panel.isEnabled() || inner.isEnabled() || panel.isFocusable());
        NdkTool.xdk_EnableWindow(panel, 1);
        assertTrue(panel.isEnabled() && inner.isEnabled() && panel.isFocusable());
        // Only the combined state is checked: after codes 2 and 5 the swipe layout is disabled and
        // refreshing, and after codes 3 and 4 it is enabled and not refreshing.
        NdkTool.xdk_EnableWindow(swipe, 2);
        NdkTool.xdk_EnableWindow(swipe, 5);
        assertTrue(!swipe.isEnabled() && swipe.isRefreshing());
        NdkTool.xdk_EnableWindow(swipe, 3);
        NdkTool.xdk_EnableWindow(swipe, 4);
        assertTrue(swipe.isEnabled() && !swipe.isRefreshing());
        // Code 6 turns overscroll off and code 7 turns it on always.
        NdkTool.xdk_EnableWindow(panel, 6);
        assertEquals(View.OVER_SCROLL_NEVER, panel.getOverScrollMode());
        NdkTool.xdk_EnableWindow(panel, 7);
        assertEquals(View.OVER_SCROLL_ALWAYS, panel.getOverScrollMode());
    }

    /**
     * Radio buttons, a check box and a slider are set, read back and reported to the engine.
     */
    @Test
    public void checksAndSliderAreSetReadAndReported() {
        startWithRoot();
        ViewGroup group = (ViewGroup) NdkTool.CreateRadioGroup(form, root, "", -2, -2, 0, 0, null, 106, 0);
        CompoundButton a = (CompoundButton) NdkTool.CreateRadioButton(form, group, "A", -2, -2, 0, 0, null, 107);
        CompoundButton b = (CompoundButton) NdkTool.CreateRadioButton(form, group, "B", -2, -2, 0, 0, null, 108);
        CompoundButton box = (CompoundButton) XvmComponent.CreateCheckBox(form, root, "C", -2, -2, 0, 0, null, 109);
        View slider = (View) NdkTool.CreateSliderView(form, root, "", 300, 40, 0, 0, null, 110);
        idle();
        int mark = Engine.calls.size();
        NdkTool.SetCheck(a, 1);
        // Clicking b reports 108 as checked and then 107 as unchecked, because the group clears a.
        b.performClick();
        NdkTool.SetCheck(box, 1);
        assertArrayEquals(new int[] {0, 1, 1, 0}, new int[] {NdkTool.GetCheck(a), NdkTool.GetCheck(b),
                NdkTool.GetCheck(box), NdkTool.GetCheck(slider)});
        assertEquals(List.of("Ndk_OnCheckedChanged(107, 1)", "Ndk_OnCheckedChanged(108, 1)",
                "Ndk_OnCheckedChanged(107, 0)", "Ndk_OnCheckedChanged(109, 1)"), callsSince(mark, "Ndk_OnChecked"));
        // Taken off and put back, a box no longer names the component it let go.
        root.removeView(box);
        root.addView(box);
        group.removeView(a);
        group.addView(a);
        // Radio button a also reports handle 0 once it is re-added, while b, which stayed in the
        // group, still reports 108.
        int again = Engine.calls.size();
        NdkTool.SetCheck(box, 0);
        NdkTool.SetCheck(a, 1);
        assertEquals(List.of("Ndk_OnCheckedChanged(0, 0)", "Ndk_OnCheckedChanged(0, 1)", "Ndk_OnCheckedChanged(108, 0)"),
                callsSince(again, "Ndk_OnChecked"));

        NdkTool.SetProgress(slider, 150, 200);
        // GetProgress returns the progress for 1 and the maximum for 2; on a check box it returns
        // 0.
        assertArrayEquals(new int[] {150, 200, 0}, new int[] {NdkTool.GetProgress(slider, 1),
                NdkTool.GetProgress(slider, 2), NdkTool.GetProgress(box, 1)});
        // The slider's last call with id 54 carries the new 150 and 200.
        List<String> moved = callsSince(mark, "Ndk_SendEvent(110, 0, 0, 54, ");
        assertEquals("Ndk_SendEvent(110, 0, 0, 54, 150, 200, 0, null)", moved.get(moved.size() - 1));
    }

    /**
     * Pictures, alpha and animations are set on a button, an image view and a simple view.
     */
    @Test
    public void picturesAlphaAndAnimations() throws Exception {
        startWithRoot();
        int[] rules = {RelativeLayout.ALIGN_PARENT_LEFT, 0, RelativeLayout.ALIGN_PARENT_TOP, 0};
        ImageButtonComponent button = (ImageButtonComponent) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, rules, 101, "");
        NativeComponentView image = (NativeComponentView) NdkTool.CreateImageView(form, root, "", 50, 50, 0, 0, null, 104);
        View simple = (View) NdkTool.CreateSimpleView(form, root, 50, 50, 0, 0, null, 105);
        idle();
        String picture = png();
        // Two paths joined by ';' give the button two drawables. At rest it shows pressedDrawable,
        // during a press normalDrawable, and after release pressedDrawable again.
        NdkTool.ButtonSetPicture(button, picture + ";" + picture);
        assertSame(button.pressedDrawable, button.getBackground());
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(button.normalDrawable, button.getBackground());
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertSame(button.pressedDrawable, button.getBackground());
        NdkTool.SetBackgroundPicture(image, picture);
        assertNotNull(image.getDrawable());
        NdkTool.SetBackgroundPicture(simple, picture);
        assertNotNull(simple.getBackground());
        // On the image view, 51 out of 255 becomes a view alpha of 0.2. On the simple view, the
        // value goes to its background drawable and the view's alpha stays 1.
        NdkTool.Ndk_SetAlpha(image, 51);
        assertEquals(0.2f, image.getAlpha(), 0.001f);
        NdkTool.Ndk_SetAlpha(simple, 51);
        assertEquals(51, simple.getBackground().getAlpha());
        assertEquals(1f, simple.getAlpha(), 0f);

        int mark = Engine.calls.size();
        NdkTool.StartAnimation(button, 4, 0, 0f, 60f, 100);
        NdkTool.StartAnimation(simple, 1, 0, 1f, 0f, 100);
        NdkTool.StartAnimation(null, 5, 0, 0f, 30f, 100);
        // 300 ms is enough for the 100 ms animations to finish: the button ends at left 60 and the
        // simple view at alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(60, button.getLeft());
        assertEquals(0f, simple.getAlpha(), 0f);
        // The button reports id 63 once, and the simple view makes no such call.
        assertSent(mark, 101, 63, "0, 0");
        assertSent(mark, 105, 63);
    }

    /**
     * Clicks, long clicks and touches reach the engine, and the engine's answers decide what
     * happens next.
     */
    @Test
    public void clicksTouchesAndLongClicksReachTheEngine() {
        startWithRoot();
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, null, 101, "");
        View simple = (View) NdkTool.CreateSimpleView(form, root, 50, 50, 0, 0, null, 105);
        View slider = (View) NdkTool.CreateSliderView(form, root, "", 300, 40, 0, 0, null, 110);
        // The one-element array lets the answer below refer to the list view, which is created
        // after it.
        View[] list = new View[1];
        // The engine takes a press at x 10 on the simple view; its list 7 has two rows, the first one disabled.
        Engine.answers.put("Ndk_SendEvent", args -> {
            long h = (Long) args[0], x = (Long) args[4], y = (Long) args[5];
            int id = (Integer) args[3];
            if (h == 105 && id == 7) {
                return x == 10 ? 1L : 0L;
            }
            return h == 7 && id == 77 ? (x == 5 ? 2L : x == 3 && y != 0 ? 1L : 0L) : 0L;
        });
        // Each call whose third argument is -1 gets a new 50-high text row inside the list. The
        // row handle, 700 plus the call count, differs on every call; any other call gets null.
        Engine.answers.put("Ndk_SendEvent_retobj", args -> (Long) args[2] != -1 ? null
                : NdkTool.CreateTextView(form, list[0], "row", -1, 50, 0, 0, null, 700 + Engine.calls.size()));
        list[0] = (View) NdkTool.CreateListView(form, root, -1, 300, 0, 0, null, 7);
        idle();
        idle();
        int mark = Engine.calls.size();
        button.performClick();
        // A click sends id 44 with 0, 0.
        assertSent(mark, 101, 44, "0, 0");
        ((ViewGroup) list[0]).getChildAt(0).performLongClick();
        ((ViewGroup) list[0]).getChildAt(1).performLongClick();
        // Only the second row's long click reaches the engine, as one call with "1, 1".
        assertSent(mark, 7, 44, "1, 1");

        int[] at = new int[2];
        simple.getLocationOnScreen(at);
        // The stub accepts the press at x 10, so dispatch returns true; at x 11 it refuses and
        // dispatch returns false. Both presses are still sent.
        assertTrue(touch(simple, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 5));
        assertFalse(touch(simple, MotionEvent.ACTION_DOWN, at[0] + 11, at[1] + 5));
        assertSent(mark, 105, 7, "10, 5", "11, 5");
        // A release the engine leaves is one click, also on a view with a click listener.
        int[] clicks = {0};
        simple.setOnClickListener(v -> clicks[0]++);
        touch(simple, MotionEvent.ACTION_DOWN, at[0] + 11, at[1] + 5);
        touch(simple, MotionEvent.ACTION_UP, at[0] + 11, at[1] + 5);
        idle();
        assertEquals(1, clicks[0]);

        touch(slider, MotionEvent.ACTION_DOWN, 10, 5);
        touch(slider, MotionEvent.ACTION_MOVE, 20, 6);
        touch(slider, MotionEvent.ACTION_UP, 20, 6);
        NdkTool.xdk_EnableWindow(slider, 0);
        touch(slider, MotionEvent.ACTION_DOWN, 30, 5);
        // Down, move and up each send their own id. After code 0 disables the slider, the press at
        // x 30 sends nothing, since only the press at 10, 5 is listed.
        assertSent(mark, 110, 7, "10, 5");
        assertSent(mark, 110, 14, "20, 6");
        assertSent(mark, 110, 8, "20, 6");
        // Dragging also moved the slider, which sent at least one call with id 54.
        assertFalse(callsSince(mark, "Ndk_SendEvent(110, 0, 0, 54, ").isEmpty());
    }

    /**
     * Typing through the input connection, the soft keyboard and focus are tested on an edit.
     */
    @Test
    public void typingTheSoftKeyboardAndFocusOnAnEdit() {
        startWithRoot();
        int[] bottom = {RelativeLayout.ALIGN_PARENT_BOTTOM, 0};
        View button = (View) NdkTool.CreateButton(form, root, "OK", 200, 80, 0, 0, bottom, 101, "");
        EditTextComponent edit = (EditTextComponent) NdkTool.CreateEdit(form, root, "", 300, 60, 0, 0, null, 102);
        View drawn = (View) NdkTool.CreateCustomView(form, root, 120, 0, "", 50, 50, 0, 0, bottom, 0);
        idle();
        // A press on an empty part of the root gives the edit focus.
        touch(root, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(edit.isFocused());

        int mark = Engine.calls.size();
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.setComposingText("w", 1);
        ic.setComposingText("wö", 1);
        // Composing text is not reported until composing finishes, which then reports "wö".
        assertEquals(0, callsSince(mark, "Ndk_OnEditTextChanged").size());
        ic.finishComposingText();
        ic.commitText("rd", 1);
        ic.deleteSurroundingText(1, 0);
        // A release 5 pixels from the edit's right edge empties the edit; the engine gets the
        // empty text and an id 8 call with that point.
        touch(edit, MotionEvent.ACTION_UP, edit.getWidth() - 5, 5);
        assertEquals("", edit.getText().toString());
        assertEquals(List.of("Ndk_OnEditTextChanged(102, \"wö\")", "Ndk_OnEditTextChanged(102, \"wörd\")",
                "Ndk_OnEditTextChanged(102, \"wör\")", "Ndk_OnEditTextChanged(102, \"\")"),
                callsSince(mark, "Ndk_OnEditTextChanged"));
        assertSent(mark, 102, 8, (edit.getWidth() - 5) + ", 5");

        // The engine rewrites the text while told of it: that change is not sent back, and the caret stays.
        Engine.answers.put("Ndk_OnEditTextChanged", args -> {
            NdkTool.TextViewSetText(edit, "ABC", 0);
            return null;
        });
        mark = Engine.calls.size();
        ic.commitText("ab", 1);
        assertEquals(List.of("Ndk_OnEditTextChanged(102, \"ab\")"), callsSince(mark, "Ndk_OnEditTextChanged"));
        assertEquals("ABC", edit.getText().toString());
        // The caret stays at 2, where committing "ab" left it, even though the engine replaced the
        // text with "ABC".
        assertEquals(2, edit.getSelectionStart());

        NdkTool.EnableIme(edit, 0);
        assertFalse(edit.getShowSoftInputOnFocus());
        NdkTool.EnableIme(edit, 1);
        assertTrue(edit.getShowSoftInputOnFocus());
        InputMethodManager imm = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        shadowOf(form).setCurrentFocus(edit);
        // HideIme given the form leaves the keyboard shown here; given the button, it hides it.
        NdkTool.HideIme(form);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        NdkTool.HideIme(button);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        NdkTool.SetFocus(button);
        assertTrue(button.isFocused());
        // The custom view is turned on with code 1 before grSetFocus, and it then takes focus.
        NdkTool.xdk_EnableWindow(drawn, 1);
        NdkTool.grSetFocus(drawn);
        assertTrue(drawn.isFocused());
    }
}
