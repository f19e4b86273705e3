/*
 * Drives NdkTool entry points against a started form whose content is an engine-drawn root view,
 * and checks what reaches the stub Engine. The stub records each call as a string in Engine.calls
 * and answers calls through Engine.answers, keyed by call name. Helpers build the root and its
 * children, make the engine draw on its draw event, render a view into a bitmap as a parent would,
 * write PNG and nine-patch files, and build multi-finger touch sequences. Most tests note
 * Engine.calls.size() as a mark before an action and compare only the calls after it. root() must
 * run first, because child, windowViews and every assertion rely on the form and root it sets.
 */
package com.player.component;

import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.rensalix.lib.xvmLib;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;

import enginestub.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Engine-drawn views: their kinds, drawing, pictures, touch, the magnifier and OpenGL. */
public class DrawnViewsTest extends FormTestBase {
    /**
     * Gives each test a fresh directory for its PNG and nine-patch files, removed when the test
     * ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by root() and null until it runs; child and windowViews read it.
     */
    private XccAndroid form;
    /**
     * The engine-drawn content view built by root(); children are added to it and most drawing
     * checks render it.
     */
    private NativeRelativeLayout2 root;

    /** A started form whose content is an engine-drawn view (component 100, handle 101). */
    private void root() {
        form = start();
        // A null parent, -1 for both width and height and type 0 build the NativeRelativeLayout2
        // that the first test finds placed in form.contentContainer.
        root = (NativeRelativeLayout2) NdkTool.CreateCustomView(form, null, 100, 101, "", -1, -1, 0, 0, null, 0);
        // Runs the main looper's posted work so that the root is laid out and has a size before a
        // test reads its width or height.
        idle();
    }

    /**
     * Passes handle - 1 as the component number, so handle 201 gets component 200. The type picks
     * the view class: per the first test, 1 gives SurfaceComponentView, 2 ContextBoundView, 3
     * NativeSurfaceView and 5 NativeRelativeLayout2.
     */
    private View child(int type, long handle, int w, int h, int x, int y) {
        return (View) NdkTool.CreateCustomView(form, root, handle - 1, handle, "", w, h, x, y, null, type);
    }

    /** The engine draws on its draw event (6), into the canvas it is handed. */
    private static void engineDraws(Consumer<Object> drawing) {
        // Replaces any earlier Ndk_SendEvent answer, so a test has one behaviour at a time. a[3]
        // is the event code and a[7] is the canvas the renderer passes; every event, drawn or not,
        // is answered with 0L.
        Engine.answers.put("Ndk_SendEvent", a -> {
            if ((Integer) a[3] == 6) {
                drawing.accept(a[7]);
            }
            return 0L;
        });
    }

    /**
     * Red over 0..50 by 0..40 and a blue ellipse inside 100..200 on both axes. Tests probe (10,10)
     * for red and (150,150) for blue, and the magnifier test aims the lens at those same two
     * points.
     */
    private static void shapes(Object c) {
        NdkTool.xdk_FillRect(c, 0, 0, 0, 0, 0, 0, 50, 40, 0, 0, RED);
        NdkTool.xdk_Ellipse(c, 0, 0, 0, 0, 100, 100, 200, 200, BLUE, 0);
    }

    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /** The view as its parent draws it (restoring what the view saved). */
    private static Bitmap picture(View view) {
        // Takes the view's current layout size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a width or height of 0.
        Bitmap bitmap = bitmap(view.getWidth(), view.getHeight());
        Canvas canvas = new Canvas(bitmap);
        int saved = canvas.save();
        view.draw(canvas);
        canvas.restoreToCount(saved);
        return bitmap;
    }

    private static Bitmap draw(Drawable drawable, int size) {
        Bitmap bitmap = bitmap(size, size);
        // A Drawable paints only within its bounds, which start out empty, so without this nothing
        // would be drawn.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private String png(String name, Bitmap bitmap) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the pixels read back
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** An 8x8 .9.png: blue with a red 2x2 corner, stretching at 2..4, padding (1, 2, 1, 2). */
    private String ninePatch(String name, int spare) throws Exception {
        // ARGB_8888 bitmaps start fully transparent, so any border pixel left unset is a
        // non-marker. Content is the inner 6x6, with red where both i and j are 1 or 2.
        Bitmap b = bitmap(8, 8);
        for (int i = 1; i < 7; i++) {
            for (int j = 1; j < 7; j++) {
                b.setPixel(i, j, i < 3 && j < 3 ? RED : BLUE);
            }
            // Bottom row black at x 2..5 marks the horizontal content area. Within the 6-pixel
            // content this leaves 1 pixel left (x 1) and 1 right (x 6), giving the padding's left
            // and right of 1.
            b.setPixel(i, 7, i > 1 && i < 6 ? BLACK : 0);
            // Top row and left column are black at 3 and 4, the stretchable span. The right column
            // is also black only at 3 and 4, so vertical content keeps 2 pixels above (y 1..2) and
            // 2 below (y 5..6), giving top and bottom padding of 2.
            b.setPixel(i, 0, i == 3 || i == 4 ? BLACK : 0);
            b.setPixel(0, i, i == 3 || i == 4 ? BLACK : 0);
            b.setPixel(7, i, i == 3 || i == 4 ? BLACK : 0);
        }
        // Overwrites one top-row pixel. 0 leaves it transparent and the frame valid; GREEN puts a
        // colour that is neither black nor transparent in the marker row, which the picture test
        // expects to load as null.
        b.setPixel(6, 0, spare);
        return png(name, b);
    }

    /** One touch event; xy holds each finger's x and y. */
    private static MotionEvent touch(long time, int action, float... xy) {
        // Two values per finger; an odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new PointerProperties();
            // Ids are handed out from 0 in each event, so after a finger lifts the one left is
            // reported with id 0.
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0, no meta or button state, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A drag, then two fingers 100 apart that spread to 200 apart; the first lifts and the other drags on. */
    private static void pinch(View view) {
        // Shifts pointer index 1 into the action so that the POINTER_DOWN names the second finger.
        // The POINTER_UP has no shift, so it lifts index 0. Spread: (30,50) to (90,130) is dx 60,
        // dy 80, distance 100; (30,50) to (150,210) is dx 120, dy 160, distance 200.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(0, ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(10, ACTION_MOVE, 30, 50));
        view.dispatchTouchEvent(touch(20, ACTION_POINTER_DOWN | second, 30, 50, 90, 130));
        view.dispatchTouchEvent(touch(30, ACTION_MOVE, 30, 50, 150, 210));
        view.dispatchTouchEvent(touch(40, ACTION_POINTER_UP, 30, 50, 150, 210));
        view.dispatchTouchEvent(touch(45, ACTION_MOVE, 150, 215));
        view.dispatchTouchEvent(touch(50, ACTION_UP, 150, 215));
    }

    private static void fling(View view) {
        for (int i = 0; i < 4; i++) {
            // Four events 10 ms apart at y 20 and x 10, 70, 130, 190, which is 60 px per step or 6
            // px per ms. Times start at 1000, after every pinch event.
            view.dispatchTouchEvent(touch(1000 + 10 * i, i == 0 ? ACTION_DOWN : i == 3 ? ACTION_UP : ACTION_MOVE, 10 + 60 * i, 20));
        }
    }

    private List<View> windowViews() {
        // The shadow window manager lists the views added through WindowManager, which is how the
        // magnifier's popup window is seen or found gone.
        return ((ShadowWindowManagerImpl) Shadow.extract(form.getApplicationContext().getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void eachKindOfCustomViewIsPlacedWithItsRendererAndSize() {
        root();
        assertSame(root, form.currentContentView);
        // The engine wants 50x40 (width low, height high) for the BMP view, which wraps its content.
        Engine.answers.put("Ndk_SendEvent", a -> (Integer) a[3] == 39 && (Long) a[1] == 501 ? 0x00280032L : 0L);
        int mark = Engine.calls.size();
        View surface = child(1, 201, 100, 80, 10, 20);
        // Child 5 passes -2 for both width and height, so its size comes from the engine's answer
        // and not from the arguments.
        View[] views = {root, surface, child(2, 301, 100, 80, 10, 120), child(3, 401, 100, 80, 150, 20), child(5, 501, -2, -2, 150, 120)};
        idle();
        Class<?>[] kinds = {NativeRelativeLayout2.class, SurfaceComponentView.class, ContextBoundView.class, NativeSurfaceView.class, NativeRelativeLayout2.class};
        for (int i = 0; i < views.length; i++) {
            assertSame(kinds[i], views[i].getClass());
            // GetXVMobj maps every view back to its engine object, whose view field points at that
            // same view.
            assertSame(views[i], NdkTool.GetXVMobj(views[i]).view);
            assertSame(i == 0 ? form.contentContainer : root, views[i].getParent());
        }
        // Position 10,20 and size 100x80 give right 10+100 = 110 and bottom 20+80 = 100.
        assertEquals(new Rect(10, 20, 110, 100), new Rect(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom()));
        assertEquals(new Rect(0, 0, 50, 40), new Rect(0, 0, views[4].getWidth(), views[4].getHeight()));
        List<String> calls = Engine.calls.subList(mark, Engine.calls.size());
        assertTrue(calls.contains("Ndk_SendEvent(0, 201, 0, 23, 10, 20, 0, null)"));
        assertTrue(calls.contains("NdkInfoCreate(null, 0, 50, 40, 0, 2, 501, 0)"));

        mark = Engine.calls.size();
        // A repaint first clips the engine to the root's full size and only then sends the draw
        // event, so the order of the two calls is checked and not just their presence.
        picture(root);
        assertEquals(List.of("SetClippingRect(101, 0, 0, " + root.getWidth() + ", " + root.getHeight() + ")",
                "Ndk_SendEvent(0, 101, 0, 6, 0, 0, 0, myCanvas)"), Engine.calls.subList(mark, mark + 2));

        // Removing a child closes its engine handle, and its view no longer maps to an engine
        // object.
        root.removeView(surface);
        assertEquals("Ndk_grClose(201)", Engine.calls.get(Engine.calls.size() - 1));
        assertNull(NdkTool.GetXVMobj(surface));
        // A context that is not a form builds nothing.
        assertNull(NdkTool.CreateCustomView(form.getApplicationContext(), root, 600, 601, "", 10, 10, 0, 0, null, 1));
        // Four children were added and one removed; the call with a non-form context added
        // nothing.
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void surfaceViewsTellTheEngineTheLifeOfTheirSurface() {
        root();
        SurfaceComponentView surface = (SurfaceComponentView) child(1, 201, 100, 80, 0, 0);
        ContextBoundView video = (ContextBoundView) child(2, 301, 100, 80, 0, 100);
        idle();
        // The engine asks for a layer of 400 bytes a row and draws into the bitmap it is handed.
        Engine.answers.put("AndroidSurfaceChanged", a -> 400);
        Engine.answers.put("NdkInfoCreate", a -> {
            NdkTool.xdk_FillRect(a[0], 0, 0, 0, 0, 0, 0, 10, 1, 0, 0, RED);
            return null;
        });
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        int mark = Engine.calls.size();
        // The surface is announced to every registered callback, as the system does, before
        // emitSurfaceChanged reports its format and size.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 100, 80);
        assertEquals(List.of("AndroidSurfaceCreated(201, null)", "AndroidSurfaceChanged(201, null)",
                "NdkInfoCreate(Bitmap, 2, 100, 80, 400, 2, 201, 0)"), Engine.calls.subList(mark, Engine.calls.size()));
        assertEquals(100, surface.renderer.layerBitmap.getWidth());
        assertEquals(RED, surface.renderer.layerBitmap.getPixel(5, 0));
        surface.surfaceDestroyed(holder);
        assertEquals("AndroidSurfaceDestroyed(201, null)", Engine.calls.get(Engine.calls.size() - 1));

        mark = Engine.calls.size();
        boolean[] released = {false};
        // An anonymous subclass records release() instead of releasing, so the test can see when
        // the view lets go of the texture.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released[0] = true;
            }
        };
        video.onSurfaceTextureAvailable(texture, 100, 80);
        video.onSurfaceTextureSizeChanged(texture, 120, 90);
        // Returning false tells the caller that the view keeps the texture, so it is not released
        // here. Between the size change and the destruction the engine gets a 120x90 NdkInfoCreate
        // and then a 1x1 one whose last argument is 1.
        assertFalse(video.onSurfaceTextureDestroyed(texture));
        assertEquals(List.of("AndroidSurfaceCreated(301, Surface)", "AndroidSurfaceChanged(301, Surface)",
                "NdkInfoCreate(null, 0, 120, 90, 0, 2, 301, 0)", "NdkInfoCreate(null, 0, 1, 1, 0, 2, 301, 1)",
                "AndroidSurfaceDestroyed(301, Surface)"), Engine.calls.subList(mark, Engine.calls.size()));
        // A new texture is turned back to the first, so the engine keeps its one Surface.
        Surface kept = video.surface;
        // The view does not adopt this second texture; it puts back the one it already holds.
        video.onSurfaceTextureAvailable(new SurfaceTexture(1), 100, 80);
        assertSame(texture, video.surfaceTexture);
        assertSame(kept, video.surface);
        // Taken off the form, the view lets the texture go.
        assertFalse(released[0]);
        root.removeView(video);
        assertTrue(released[0]);
    }

    @Test
    public void theEngineDrawsShapesTextAndBitmapsThatARepaintShows() {
        root();
        float[] box = new float[2];
        // Ndk_getAsciiWidth fills one width per character and leaves the third slot 0 for a
        // two-character string. Its return value matches box[1] exactly, and the widths sum to
        // box[0] within half a pixel.
        NdkTool.xdk_TextBound(box, NdkTool.ByteArray_Null("ab"), 20f, 1);
        float[] widths = new float[3];
        assertEquals(box[1], NdkTool.Ndk_getAsciiWidth(widths, NdkTool.ByteArray_Null("ab"), 20f), 0.01f);
        assertEquals(box[0], widths[0] + widths[1], 0.5f);
        assertEquals(0f, widths[2], 0f);
        Bitmap tile = bitmap(2, 2);
        tile.eraseColor(YELLOW);
        engineDraws(c -> {
            shapes(c);
            // The fill asks for 60..100, yet only 60..80 turns green: (70,20) is green while
            // (90,20) stays untouched.
            NdkTool.xdk_FillRect(c, 60, 0, 80, 40, 60, 0, 100, 40, 0, 0, GREEN);
            // A 4-pixel blue outline: (10,125) lies on its left edge, while (35,125), inside the
            // box, stays empty.
            NdkTool.xdk_Rectangle(c, 0, 0, 0, 0, 10, 100, 60, 150, BLUE, 4);
            NdkTool.xdk_Line(c, 0, 0, 0, 0, 0, 220, 100, 220, 6, RED, 255);
            // The 2x2 yellow tile is scaled to 20x20 at 220,0, so (235,15) reads yellow.
            NdkTool.xdk_DrawBitmap(c, 0, 0, 0, 0, 220, 0, 20, 20, tile, 255);
            // Two pixels as the engine holds them: magenta and green (alike in either byte order).
            NdkTool.xdk_DrawBitmap2(c, 0, 0, 0, 0, 220, 30, 2, 1, new byte[] {-1, 0, -1, -1, 0, -1, 0, -1}, 255);
            NdkTool.Ndk_AndroidTextOut_Direct(c, 200, 60, 0, 0, 0, 0, NdkTool.ByteArray_Null("ab"), 20f, 0, 0, 0, null, BLACK, GREEN, 1);
            // The same text stretched into a box twice its size.
            NdkTool.Ndk_AndroidTextOut_Direct(c, 200, 100, 0, 0, 0, 0, NdkTool.ByteArray_Null("ab"), 20f, 2 * box[0], 2 * box[1], 0, null, BLACK, 0, 1);
        });
        // The first render leaves the root clean. The invalidation is posted, and only after
        // idle() does the root turn dirty again.
        picture(root);
        assertFalse(root.isDirty());
        NdkTool.xdk_InvalidateRect(root, 0, 0, 0, 0);
        idle();
        assertTrue(root.isDirty());

        Bitmap shown = picture(root);
        assertEquals(RED, shown.getPixel(10, 10));
        assertEquals(BLUE, shown.getPixel(150, 150));
        assertEquals(GREEN, shown.getPixel(70, 20));
        assertEquals(0, shown.getPixel(90, 20));
        assertEquals(BLUE, shown.getPixel(10, 125));
        assertEquals(0, shown.getPixel(35, 125));
        assertEquals(RED, shown.getPixel(50, 220));
        assertEquals(YELLOW, shown.getPixel(235, 15));
        assertEquals(MAGENTA, shown.getPixel(220, 30));
        assertEquals(GREEN, shown.getPixel(221, 30));
        // The text's background fills its box and no more.
        assertEquals(GREEN, shown.getPixel(200 + (int) box[0] - 1, 61));
        assertEquals(0, shown.getPixel(200 + (int) box[0] + 2, 61));
        int ink = 0;
        // Counts opaque pixels across twice the text's width but only its first box[1] rows, the
        // upper half of the doubled box. More than 20 shows that the stretched glyphs reach into
        // that area.
        for (int x = 200; x < 200 + 2 * box[0]; x++) {
            for (int y = 100; y < 100 + box[1]; y++) {
                ink += alpha(shown.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue("ink in the upper half of the stretched text: " + ink, ink > 20);

        // Below full alpha the renderer draws through a translucent layer.
        NdkTool.Ndk_SetAlpha(root, 128);
        // Red drawn through a layer at alpha 128 keeps about that alpha in the bitmap, within 2.
        assertEquals(128, alpha(picture(root).getPixel(10, 10)), 2);
    }

    @Test
    public void aRepaintReachesOnlyDrawnViewsThatAreShown() {
        root();
        SurfaceComponentView surface = (SurfaceComponentView) child(1, 201, 100, 80, 0, 0);
        View video = child(2, 301, 100, 80, 0, 100);
        idle();
        // The system's holder hands out the canvas of the surface.
        Bitmap onSurface = bitmap(100, 80);
        // Every SurfaceHolder method returns null except lockCanvas, which returns a canvas on
        // onSurface. A drawing that reaches the surface can therefore be read back from that
        // bitmap.
        surface.renderer.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(onSurface) : null);
        engineDraws(DrawnViewsTest::shapes);
        int mark = Engine.calls.size();
        NdkTool.Ndk_RepaintView(surface, 0, 0, 0, 0);
        NdkTool.Ndk_RepaintView(video, 0, 0, 0, 0);
        idle();
        // Before the surface exists, neither the surface view nor the video view gets a draw
        // event.
        assertTrue(callsSince(mark, "Ndk_SendEvent(0, ").isEmpty());

        // After surfaceCreated the surface view draws through the holder, and exactly one draw
        // event follows, for handle 201. The video view still gets none.
        surface.surfaceCreated(surface.getHolder());
        NdkTool.xdk_InvalidateRect(surface, 0, 0, 0, 0);
        idle();
        assertEquals(List.of("Ndk_SendEvent(0, 201, 0, 6, 0, 0, 0, myCanvas)"), callsSince(mark, "Ndk_SendEvent(0, "));
        assertEquals(RED, onSurface.getPixel(10, 10));

        // Any other view is asked to redraw the given place and size.
        Rect[] asked = {null};
        // Overrides invalidate to record the rectangle it is asked to redraw.
        View plain = new View(form) {
            @Override
            public void invalidate(int l, int t, int r, int b) {
                asked[0] = new Rect(l, t, r, b);
            }
        };
        root.addView(plain, 100, 100);
        NdkTool.Ndk_RepaintView(plain, 10, 20, 30, 40);
        idle();
        // Left and top are taken as given and the other two values as a size: 10+30 = 40 and 20+40
        // = 60.
        assertEquals(new Rect(10, 20, 40, 60), asked[0]);
    }

    @Test
    public void picturesComeFromTheEngineResourcesAndNinePatchesStretchKeepingTheirPadding() throws Exception {
        root();
        Bitmap green = bitmap(2, 2);
        green.eraseColor(GREEN);
        String plain = png("plain.png", green);
        String nine = ninePatch("frame.9.png", 0);
        assertEquals(GREEN, NdkTool.LoadBitmap(plain).getPixel(1, 1));
        Drawable patch = NdkTool.LoadBitmapDrawable(nine, false);
        Rect padding = new Rect();
        assertTrue(patch.getPadding(padding));
        assertEquals(new Rect(1, 2, 1, 2), padding);
        // The corners keep their size while the middle stretches.
        Bitmap stretched = draw(patch, 40);
        assertEquals(RED, stretched.getPixel(1, 1));
        assertEquals(BLUE, stretched.getPixel(5, 5));

        // Its users: a button's normal and pressed pictures, a view's background, the edit frame.
        ImageButtonComponent button = (ImageButtonComponent) NdkTool.CreateButton(form, root, "ok", 100, 40, 0, 0, null, 700, "");
        // One string holds two paths separated by ';'. Per the assertions, the first becomes the
        // BitmapDrawable normal picture and the nine-patch becomes the button's background.
        NdkTool.ButtonSetPicture(button, plain + ";" + nine);
        assertTrue(button.normalDrawable instanceof BitmapDrawable);
        assertTrue(button.getBackground() instanceof NinePatchDrawable);
        View view = new View(form);
        NdkTool.SetBackgroundPicture(view, nine);
        // Setting a nine-patch background gives the view the patch's top padding of 2.
        assertEquals(2, view.getPaddingTop());
        assertTrue(new xvmLib().LoadEditDrawable().getPadding(padding));

        // A NativeView takes its picture as a texture: what lies inside the padding is cleared.
        NativeView texture = new NativeView(form, 800);
        NdkTool.SetBackgroundPicture(texture, nine);
        // (20,20) is the middle of the 40x40 picture, inside the padding, and reads fully
        // transparent.
        assertEquals(0, draw(texture.getBackground(), 40).getPixel(20, 20));
        // A missing picture or a broken frame gives none.
        assertNull(NdkTool.LoadBitmapDrawable(new File(folder.getRoot(), "none.png").getPath(), false));
        assertNull(NdkTool.LoadBitmapDrawable(ninePatch("broken.9.png", GREEN), false));
    }

    @Test
    public void touchesPinchesAndFlingsOnADrawnViewReachTheEngine() {
        root();
        // Calls from the root carry component 0 and handle 101. The loop drops every event-18 call
        // and keeps each remaining call's code and its three numbers, without the trailing null.
        String prefix = "Ndk_SendEvent(0, 101, 0, ";
        int mark = Engine.calls.size();
        pinch(root);
        List<String> sent = new ArrayList<>();
        for (String call : callsSince(mark, prefix)) {
            if (!call.startsWith(prefix + "18, ")) {
                sent.add(call.substring(prefix.length(), call.length() - ", null)".length()));
            }
        }
        // 60, 90 and 90, 130 equal the midpoints of the two fingers at the pointer-down and at the
        // spread.
        assertEquals(List.of("7, 10, 10, 0", "19, 20, 40, 0", "14, 30, 50, 0", "20, 4, 50, 0", "20, 1, 60, 90",
                "20, 4, 100, 0", "21, 200000, 90, 130", "20, 4, 0, 0", "20, 3, 150, 210", "19, 20, 45, 0",
                "14, 150, 215, 0", "8, 150, 215, 0"), sent);

        mark = Engine.calls.size();
        fling(root);
        List<String> flung = callsSince(mark, prefix + "18, ");
        assertEquals(1, flung.size());
        // One fling sends exactly one event 18, with a positive first value and 0 for the other
        // two.
        assertTrue(flung.get(0), flung.get(0).matches(".*, 18, [1-9]\\d*, 0, 0, null\\)"));
    }

    @Test
    public void aFloatingViewTakesPinchesAndFlingsOnlyWhileTheEngineEnablesThem() {
        root();
        // Layout type 1 builds a FloatingView. Its events carry component 500 and handle 0, unlike
        // the drawn root's.
        FloatingView floating = (FloatingView) NdkTool.CreateLayout(form, root, 1, 200, 200, 0, 0, null, 500);
        idle();
        // The engine takes the touch, so the rest of the gesture comes.
        Engine.answers.put("Ndk_SendEvent", a -> (Integer) a[3] == 7 ? 1L : 0L);
        NdkTool.xdk_ScaleEventEnabled(floating, 1);
        NdkTool.xdk_TouchEventEnabled(floating, 1);
        int mark = Engine.calls.size();
        pinch(floating);
        fling(floating);
        assertTrue(Engine.calls.contains("Ndk_SendEvent(500, 0, 0, 20, 1, 60, 90, null)"));
        assertTrue(Engine.calls.contains("Ndk_SendEvent(500, 0, 0, 21, 200000, 90, 130, null)"));
        assertFalse(callsSince(mark, "Ndk_SendEvent(500, 0, 0, 18, ").isEmpty());

        // With both switched off, the same pinch and fling send none of events 18, 20 or 21.
        NdkTool.xdk_ScaleEventEnabled(floating, 0);
        NdkTool.xdk_TouchEventEnabled(floating, 0);
        mark = Engine.calls.size();
        pinch(floating);
        fling(floating);
        for (String event : new String[] {"18", "20", "21"}) {
            assertTrue(callsSince(mark, "Ndk_SendEvent(500, 0, 0, " + event + ", ").isEmpty());
        }
    }

    @Test
    public void theSoftKeyboardTypesIntoADrawnViewOnlyWhileEnabled() {
        root();
        SurfaceComponentView surface = (SurfaceComponentView) child(1, 201, 100, 80, 0, 0);
        idle();
        InputConnection input = surface.onCreateInputConnection(new EditorInfo());
        int mark = Engine.calls.size();
        // Text committed before the keyboard is enabled sends nothing.
        input.commitText("no", 1);
        NdkTool.grSetImeEnabled(surface, 1);
        // Composing sends event 51 with first value 0 and committing sends it with 1, both
        // carrying the text.
        input.setComposingText("ok", 1);
        input.commitText("ok", 1);
        // A tap on the view, once input is enabled, brings up the soft keyboard.
        surface.dispatchTouchEvent(touch(0, ACTION_DOWN, 5, 5));
        surface.dispatchTouchEvent(touch(10, ACTION_UP, 5, 5));
        assertTrue(shadowOf(form.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        NdkTool.grSetImeEnabled(surface, 0);
        // After input is switched off, committed text again reaches nothing, so only the two "ok"
        // events appear.
        input.commitText("no", 1);
        assertEquals(List.of("Ndk_SendEvent(0, 201, 0, 51, 0, 0, 0, \"ok\")", "Ndk_SendEvent(0, 201, 0, 51, 1, 0, 0, \"ok\")"),
                callsSince(mark, "Ndk_SendEvent(0, 201, 0, 51, "));
    }

    @Test
    public void theMagnifierShowsTheDrawnPointAboveTheFingerUntilHidden() {
        root();
        engineDraws(DrawnViewsTest::shapes);
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // Point 150,150, a lens of 90x90 and a last argument of 20. The expected position works
        // out to x = at[0] + 150 - 45, half the lens width, and y = at[1] + 150 - 90 - 20 - 20.
        NdkTool.Ndk_ShowMagnifier(root, 150, 150, 90, 90, 20);
        ShadowOverlayView loupe = root.renderer.popup;
        assertTrue(windowViews().contains(loupe));
        // Centred on x, lifted by its height, the gap (at most half the height) and midY.
        assertEquals(at[0] + 150 - 45, loupe.layoutParams.x);
        assertEquals(at[1] + 150 - 90 - 20 - 20, loupe.layoutParams.y);
        Bitmap lens = bitmap(90, 90);
        loupe.draw(new Canvas(lens));
        // The lens centre (45,45) shows the drawn point under the finger, blue at 150,150. Its
        // corner (2,2) is left transparent.
        assertEquals(BLUE, lens.getPixel(45, 45));
        assertEquals(0, lens.getPixel(2, 2));

        // -1 keeps the size; the lens follows the finger.
        NdkTool.Ndk_ShowMagnifier(root, 20, 20, -1, -1, 20);
        assertEquals(90, loupe.layoutParams.width);
        loupe.draw(new Canvas(lens));
        assertEquals(RED, lens.getPixel(45, 45));

        NdkTool.Ndk_HideMagnifier(root);
        assertFalse(windowViews().contains(loupe));
        // A new lens without a size waits for one; below full alpha the drawing still reaches it.
        NdkTool.Ndk_SetAlpha(root, 128);
        // After the hide a new lens is made, and with -1 for its size it has width 0 until the
        // next call gives 90x90.
        NdkTool.Ndk_ShowMagnifier(root, 150, 150, -1, -1, 20);
        assertEquals(0, root.renderer.popup.layoutParams.width);
        NdkTool.Ndk_ShowMagnifier(root, 150, 150, 90, 90, 20);
        root.renderer.popup.draw(new Canvas(lens));
        int seen = lens.getPixel(45, 45);
        // With the root at alpha 128, the lens centre still reads blue at 255, and red reads about
        // 127 where the opaque drawing earlier gave 0.
        assertEquals(255, blue(seen));
        assertEquals(127, red(seen), 2);
        // A point outside the view closes it at once; a view the engine doesn't draw has none.
        NdkTool.Ndk_ShowMagnifier(root, 0, 50, 90, 90, 20);
        assertNull(root.renderer.popup);
        int shown = windowViews().size();
        // A plain View has no renderer, so no window is added for it.
        NdkTool.Ndk_ShowMagnifier(new View(form), 50, 50, 90, 90, 20);
        assertEquals(shown, windowViews().size());
    }

    @Test
    public void openGlWaitsForTheSurfaceOfAGlViewAndASurfaceViewIsClearedThroughEgl() {
        root();
        NativeSurfaceView gl = (NativeSurfaceView) child(3, 401, 100, 80, 0, 0);
        SurfaceComponentView surface = (SurfaceComponentView) child(1, 201, 100, 80, 0, 100);
        idle();
        // For the root, which is not a GL view, the call returns 0.
        assertEquals(0, NdkTool.Ndk_XOpengl_Initial(root));
        // Before its surface exists no EGL is made: the view is marked to make it with its surface.
        assertEquals(0, NdkTool.Ndk_XOpengl_Initial(gl));
        assertTrue(gl.useEgl);
        assertNull(gl.egl);
        // Release returns 1. After it, the surface coming and going sends no event whose code
        // starts with 50.
        assertEquals(1, NdkTool.Ndk_XOpengl_Release(gl));
        int mark = Engine.calls.size();
        gl.surfaceCreated(gl.getHolder());
        gl.surfaceDestroyed(gl.getHolder());
        assertTrue(callsSince(mark, "Ndk_SendEvent(0, 401, 0, 50").isEmpty());

        // A surface view is cleared through EGL once it has a Surface, never given a background.
        NdkTool.SetBackColor(surface, RED);
        surface.surface = new Surface(new SurfaceTexture(0));
        NdkTool.SetBackColor(surface, RED);
        assertNull(surface.getBackground());
        NdkTool.SetBackColor(gl, RED);
        // The GL view, unlike the surface view, gets a plain ColorDrawable background.
        assertEquals(RED, ((ColorDrawable) gl.getBackground()).getColor());
    }
}
