/*
 * Holds the integer codes Java and native code exchange: message numbers passed as the msg
 * argument of Ndk_SendEvent, selectors and results that travel in its x or y argument, IO_ input
 * codes and mode values. Values repeat across groups; for instance LICENSE_AdHit, XM_CREATE and
 * MEDIA_NOTIFY_PLAYING are all 1, so a constant only means something alongside the message it goes
 * with. myCanvas bundles a view and its canvas as the object argument of XM_PAINT.
 */
package com.rensalix.lib;

import android.graphics.Canvas;
import android.view.View;

public class XMSG_DEF {
	/**
	 * ANCHOR_RECT, 3, equals ANCHOR_WIDTH | ANCHOR_HEIGHT, the two single-bit values combined.
	 */
	public static final int ANCHOR_NONE = 0;
	public static final int ANCHOR_WIDTH = 1;
	public static final int ANCHOR_HEIGHT = 2;
	public static final int ANCHOR_RECT = 3;

    public static final int COLORTYPE_ARGB = 0;
    public static final int COLORTYPE_ABGR = 1;
    public static final int COLORTYPE_RGB565 = 2;

    public static final int FLOAT_BASE = 10000;
    public static final int FLOAT_BASE_scale = 100000;
    /**
     * The IO_ codes give the named keys and buttons each value from 0 to 30 once, with 31
     * unassigned; IO_CHAR_BEGIN, 32, lies above all of them.
     */
    public static final int IO_ALT = 29;
    public static final int IO_BACK = 10;
    public static final int IO_CHAR_BEGIN = 32;
    public static final int IO_CONTROL = 30;
    public static final int IO_DELETE = 9;
    public static final int IO_DOWN = 4;
    public static final int IO_END = 12;
    public static final int IO_ENTER = 7;
    public static final int IO_ESC = 13;
    public static final int IO_F1 = 16;
    public static final int IO_F10 = 25;
    public static final int IO_F11 = 26;
    public static final int IO_F2 = 17;
    public static final int IO_F3 = 18;
    public static final int IO_F4 = 19;
    public static final int IO_F5 = 20;
    public static final int IO_F6 = 21;
    public static final int IO_F7 = 22;
    public static final int IO_F8 = 23;
    public static final int IO_F9 = 24;
    public static final int IO_HOME = 11;
    public static final int IO_INSERT = 8;
    public static final int IO_LBUTTON = 27;
    public static final int IO_LEFT = 5;
    public static final int IO_NULL = 0;
    public static final int IO_PGDN = 2;
    public static final int IO_PGUP = 1;
    public static final int IO_RBUTTON = 28;
    public static final int IO_RIGHT = 6;
    public static final int IO_SHIFT = 15;
    public static final int IO_TAB = 14;
    public static final int IO_UP = 3;

    public static final int InvalidXY = -10000;

    /**
     * Matches Android's KeyEvent.KEYCODE_ESCAPE, 111, unlike IO_ESC, which is 13.
     */
    public static final int KEYCODE_ESCAPE = 111;
    /**
     * LICENSE_ selectors and results reuse 0 to 3, so LICENSE_Status and LICENSE_Status_Success
     * are both 0 and differ only by where they appear.
     */
    public static final int LICENSE_AdHit = 1;
    public static final int LICENSE_Purchase = 2;
    public static final int LICENSE_Result_No = 0;
    public static final int LICENSE_Result_Yes = 1;
    public static final int LICENSE_Status = 0;
    public static final int LICENSE_Status_Failure = 1;
    public static final int LICENSE_Status_Success = 0;
    public static final int LICENSE_SubscribeAvailable = 3;
    /**
     * ListCtrl_State_ selectors go in x of XM_ListCtrl_State; the long-click listener sends
     * GetEnabled with the row in y and reads any nonzero return as enabled. Values start at 3.
     */
    public static final int ListCtrl_State_DividerHeight = 7;
    public static final int ListCtrl_State_DividerShow = 6;
    public static final int ListCtrl_State_GetEnabled = 3;
    public static final int ListCtrl_State_GetItemCount = 5;
    public static final int ListCtrl_State_GetItemHeight = 4;
    /**
     * MEDIA_ codes use each value from 0 through 15 once, so the notify and action forms of pause
     * and stop (3 and 9, 5 and 12) are not interchangeable.
     */
    public static final int MEDIA_ACTION_NEXT = 11;
    public static final int MEDIA_ACTION_PAUSE = 9;
    public static final int MEDIA_ACTION_PLAY = 8;
    public static final int MEDIA_ACTION_PREV = 10;
    public static final int MEDIA_ACTION_STOP = 12;
    public static final int MEDIA_DECODER_DONE = 14;
    public static final int MEDIA_DECODER_READY = 13;
    public static final int MEDIA_DECODING_TIME = 15;
    public static final int MEDIA_GET_STATE = 0;
    public static final int MEDIA_NOTIFY_BUFFERING = 2;
    public static final int MEDIA_NOTIFY_ENDED = 4;
    public static final int MEDIA_NOTIFY_PAUSE = 3;
    public static final int MEDIA_NOTIFY_PLAYING = 1;
    public static final int MEDIA_NOTIFY_RELEASE = 7;
    public static final int MEDIA_NOTIFY_STOP = 5;
    public static final int MEDIA_NOTIFY_STOP_RECORD = 6;
    public static final int MP_MODE_MACHINE = 0;
    public static final int MP_MODE_VIRTUAL = 1;
    public static final int NO_CHANGE = -1234567890;
    public static final int Nested_Scrolling_Kind0 = 0;
    public static final int Nested_Scrolling_Kind1 = 1;
    /**
     * PageView_State_ selectors, 3 to 6, share those values with ListCtrl_State_ entries, so each
     * is valid only with its own message, XM_PageView_State.
     */
    public static final int PageView_State_GetItemCount = 3;
    public static final int PageView_State_GetTabName = 5;
    public static final int PageView_State_PageSelected = 6;
    public static final int PageView_State_TabEnabled = 4;
    public static final int RL_EX_FLOATING_VIEW = 255;
    public static final int RotationState_AutoRotationSettingChanged = 0;
    public static final int RotationState_OrientationChanged = 1;
    public static final int SCALE_STATE_1 = 1;
    public static final int SCALE_STATE_2 = 2;
    public static final int SCALE_STATE_3 = 3;
    public static final int SCALE_STATE_radius = 4;
    /**
     * Same values as the like-named constants in Android's AbsListView.OnScrollListener.
     */
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SLIDER_MAX_RANGE = 10000;
    /**
     * TYPE_LAYOUT_ values 1, 2 and 4 are distinct single bits; 3 is unassigned.
     */
    public static final int TYPE_LAYOUT_LINEAR_HORIZONTAL = 1;
    public static final int TYPE_LAYOUT_LINEAR_VERTICAL = 2;
    public static final int TYPE_LAYOUT_NONE = 0;
    public static final int TYPE_LAYOUT_RELATIVE = 4;
    /**
     * The XM_ message codes other than XM_REQUEST_ and the four round ones use each value from 0
     * to 84 exactly once, so a name added here needs an unused value to stay distinguishable to
     * the receiver.
     */
    public static final int XM_ACTIVATE = 82;
    public static final int XM_ADEVENT = 73;
    public static final int XM_CHAR = 30;
    public static final int XM_CHECK_SCREEN_CHANGE = 40;
    /**
     * The long-click listener sends XM_CLICK with the row in x and 1 in y.
     */
    public static final int XM_CLICK = 44;
    public static final int XM_CLICK_RESULT = 45;
    public static final int XM_CLOSE = 3;
    public static final int XM_COMMAND = 32;
    public static final int XM_CREATE = 1;
    public static final int XM_CTLCOLOREDIT = 34;
    public static final int XM_CTLCOLORSTATIC = 35;
    /**
     * XM_Comp, XM_List, XM_Part and XM_USER are 100 apart and all above the highest other XM_
     * code, 84.
     */
    public static final int XM_Comp = 100;
    /**
     * recycler sends XM_DESTROY to the handle that releaseComponent hands back.
     */
    public static final int XM_DESTROY = 2;
    public static final int XM_DESTROY_gdiXXX = 81;
    /**
     * The dialog cancel, click and dismiss listeners send this with the dialog's result.
     */
    public static final int XM_DIALOG_RESULT = 53;
    public static final int XM_DN_PROGRESS = 55;
    public static final int XM_DN_RESULT = 56;
    public static final int XM_DRAG = 19;
    public static final int XM_FLING = 18;
    public static final int XM_FOCUS_ENABLED = 41;
    public static final int XM_GETFONT = 33;
    public static final int XM_GET_MEASURE_SIZE = 39;
    public static final int XM_HSCROLL = 16;
    public static final int XM_IME_COMPOSITION_STRING = 51;
    public static final int XM_INPUT_ENABLED = 42;
    public static final int XM_INVALIDATE = 5;
    public static final int XM_KEYDOWN = 27;
    public static final int XM_KEYUP = 28;
    public static final int XM_KILLFOCUS = 25;
    public static final int XM_LBUTTONDBLCLK = 13;
    /**
     * Touch down, move and up become XM_LBUTTONDOWN, XM_MOUSEMOVE and XM_LBUTTONUP, with truncated
     * pixel coordinates in x and y.
     */
    public static final int XM_LBUTTONDOWN = 7;
    public static final int XM_LBUTTONUP = 8;
    public static final int XM_LICENSE = 74;
    public static final int XM_List = 200;
    public static final int XM_ListCtrl_GetView = 76;
    public static final int XM_ListCtrl_State = 77;
    public static final int XM_MBUTTONDOWN = 9;
    public static final int XM_MBUTTONUP = 10;
    public static final int XM_MEDIA_STATE = 75;
    public static final int XM_MOUSEMOVE = 14;
    public static final int XM_MOUSEWHEEL = 17;
    public static final int XM_MOVE = 23;
    public static final int XM_MP_Command = 84;
    public static final int XM_NULL = 0;
    public static final int XM_OPENGL_STATE = 50;
    public static final int XM_OnLayout = 72;
    /**
     * XM_PAINT carries a myCanvas as its object argument.
     */
    public static final int XM_PAINT = 6;
    public static final int XM_PageView_GetView = 78;
    public static final int XM_PageView_State = 79;
    public static final int XM_Part = 300;
    public static final int XM_QUIT = 4;
    public static final int XM_RBUTTONDOWN = 11;
    public static final int XM_RBUTTONUP = 12;
    public static final int XM_REFLASH_SCREEN = 52;
    /**
     * XM_REQUEST_ codes reuse 0 to 3, the same numbers as XM_NULL through XM_CLOSE, so a receiver
     * can tell them apart only by context.
     */
    public static final int XM_REQUEST_AudioNext = 3;
    public static final int XM_REQUEST_AudioReady = 2;
    public static final int XM_REQUEST_NULL = 0;
    public static final int XM_REQUEST_RESULT = 1;
    public static final int XM_RESULT = 43;
    public static final int XM_RotationState = 83;
    public static final int XM_SCALE = 21;
    public static final int XM_SCALE_STATE = 20;
    public static final int XM_SETFOCUS = 24;
    public static final int XM_SETTEXT = 36;
    public static final int XM_SET_BACKCOLOR = 47;
    public static final int XM_SET_MEASURE_SIZE = 38;
    public static final int XM_SET_STROKE_GRAY_LEVEL = 48;
    public static final int XM_SET_STROKE_PLAY_SPEED = 49;
    public static final int XM_SET_TEXTCOLOR = 46;
    public static final int XM_SET_TEXT_SIZE = 37;
    /**
     * XM_SIZE carries the new width in x and height in y.
     */
    public static final int XM_SIZE = 22;
    public static final int XM_SLIDER_PROGRESS = 54;
    public static final int XM_SYSCHAR = 29;
    public static final int XM_SYSKEYDOWN = 26;
    public static final int XM_ScrollView_State = 80;
    public static final int XM_TIMER = 31;
    public static final int XM_USER = 400;
    public static final int XM_VSCROLL = 15;
    /**
     * XM_XDK_ codes take each value from 57 to 71.
     */
    public static final int XM_XDK_CreateComponent = 71;
    public static final int XM_XDK_CreateForm = 57;
    public static final int XM_XDK_OnCreate = 58;
    public static final int XM_XDK_OnCreateContextMenu = 68;
    public static final int XM_XDK_OnDestroy = 66;
    public static final int XM_XDK_OnEnterBackground = 64;
    public static final int XM_XDK_OnEnterForeground = 65;
    public static final int XM_XDK_OnMenuItemSelected = 69;
    public static final int XM_XDK_OnOptionsMenu = 67;
    public static final int XM_XDK_OnPause = 62;
    public static final int XM_XDK_OnRestart = 60;
    public static final int XM_XDK_OnResume = 61;
    public static final int XM_XDK_OnSensorChanged = 70;
    public static final int XM_XDK_OnStart = 59;
    public static final int XM_XDK_OnStop = 63;

    /**
     * NativeComponentView keeps one instance and overwrites both fields before every paint, so a
     * reference kept past the call sees later frames' values.
     */
    public static class myCanvas {
        public Canvas canvas = null;
        public View view = null;

        /**
         * Leaves both fields null until assigned.
         */
        public myCanvas() { }

        public myCanvas(View view, Canvas canvas) {
            this.view = view;
            this.canvas = canvas;
        }
    }
}
