/*
 * Serves three separate roles through the same two fields, bits and delegate. As a bit set (kind
 * 2), bits holds indices 0 to 63 and delegate points to another wrapper for the next 64. An index
 * of 64 or more is passed down as i - 64, and the chain grows on demand. As a touch forwarder,
 * bits is a native component handle and delegate is the View whose scroll offset is added before
 * each NdkTool.Ndk_SendEvent call. throwAfterDelay uses delegate for a pending exception and bits
 * for its deadline.
 */
package com.player.component;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rensalix.lib.XMSG_DEF;

public final class InputBitSetWrapper
    implements TouchListener
{
    public final int kind;

    public long bits;

    public Object delegate;

    public InputBitSetWrapper(int type)
    {
        kind = type;
        switch (type)
        {
        case 2:
            bits = 0L;
            break;
        }
    }

    public InputBitSetWrapper(ViewGroup view, long handle)
    {
        kind = 0;
        delegate = view;
        bits = handle;
    }

    public InputBitSetWrapper(Object target, int type, long value)
    {
        kind = type;
        bits = value;
        delegate = target;
    }

    // Shifts a touch point by the scroll offset of the wrapped view.
    public void adjustForScroll(PointF point)
    {
        // Throws ClassCastException when delegate is not a View. The nested scroll view shifts
        // both axes, the recycler view shifts only y, and any other View leaves point unchanged.
        View view = (View)delegate;
        if (view instanceof myNestedScrollView)
        {
            point.x = point.x + (float)view.getScrollX();
            point.y = point.y + (float)view.getScrollY();
            return;
        }
        if (view instanceof myRecyclerView)
        {
            point.y = point.y + (float)((myRecyclerView) (view)).computeVerticalScrollOffset();
        }
    }

    // Bits from 64 upwards are kept in the chained wrapper held by delegate.
    public final void clearBit(int i)
    {
        // Unlike the other bit operations, clearing a high bit never creates the next word. A
        // missing word already reads as clear.
        if (i >= 64)
        {
            if (delegate != null)
            {
                ((InputBitSetWrapper) (delegate)).clearBit(i - 64);
            }
            return;
        } else
        {
            bits = bits & ~(1L << i);
            return;
        }
    }

    /**
     * Counts set bits with an index below i across the chain. Example: bits 0b1011 and i 2 give
     * mask 0b11 and a count of 2. With i of 64 or more, this word counts in full and the rest is
     * counted by delegate.
     */
    public final int countBitsBelow(int i)
    {
        if (delegate == null)
        {
            if (i >= 64)
            {
                return Long.bitCount(bits);
            } else
            {
                return Long.bitCount(bits & (1L << i) - 1L);
            }
        }
        if (i < 64)
        {
            return Long.bitCount(bits & (1L << i) - 1L);
        } else
        {
            i = ((InputBitSetWrapper) (delegate)).countBitsBelow(i - 64);
            return Long.bitCount(bits) + i;
        }
    }

    /**
     * Returns 0 while time is before bits, otherwise -1.
     */
    public final int c(long time)
    {
        if (bits > time)
        {
            return 0;
        } else
        {
            return -1;
        }
    }

    public final void ensureDelegate()
    {
        if (delegate == null)
        {
            delegate = new InputBitSetWrapper(2);
        }
    }

    public final boolean getBit(int i)
    {
        if (i >= 64)
        {
            ensureDelegate();
            return ((InputBitSetWrapper) (delegate)).getBit(i - 64);
        } else
        {
            return (bits & 1L << i) != 0L;
        }
    }

    public final void insertBit(int i, boolean value)
    {
        if (i >= 64)
        {
            ensureDelegate();
            ((InputBitSetWrapper) (delegate)).insertBit(i - 64, value);
            return;
        }
        boolean carry;
        // Bit 63 is about to be shifted out, so it is saved as the carry into the next word.
        if ((bits & 0x8000000000000000L) != 0L)
        {
            carry = true;
        } else
        {
            carry = false;
        }
        long old = bits;
        long lowMask = (1L << i) - 1L;
        // Bits at i and above move up one place and those below stay. Example: bits 0b101 with
        // insertBit(1, true) gives 0b100 << 1 = 0b1000, then OR 0b1 gives 0b1001, then setBit(1)
        // gives 0b1011.
        bits = (old & ~lowMask) << 1 | old & lowMask;
        if (value)
        {
            setBit(i);
        } else
        {
            clearBit(i);
        }
        // An existing chain must shift even when carry is false, so a 0 is inserted at its index
        // 0. A carry of true creates the chain if needed.
        if (carry || delegate != null)
        {
            ensureDelegate();
            ((InputBitSetWrapper) (delegate)).insertBit(0, carry);
        }
    }

    // Removes a bit and shifts the higher bits down by one.
    public final boolean removeBit(int i)
    {
        if (i >= 64)
        {
            ensureDelegate();
            return ((InputBitSetWrapper) (delegate)).removeBit(i - 64);
        }
        long mask = 1L << i;
        long old = bits;
        boolean wasSet = (old & mask) != 0L;
        long cleared = old & ~mask;
        bits = cleared;
        long below = mask - 1L;
        // The high part rotates right by one. Its lowest bit is always 0, being either below i or
        // the cleared bit i, so the wrap puts 0 into bit 63. Example: bits 0b1101 with
        // removeBit(2) gives cleared 0b1001, low 0b01, high 0b1000 rotated to 0b100, result 0b101,
        // returning true.
        bits = cleared & below | Long.rotateRight(~below & cleared, 1);
        InputBitSetWrapper next = (InputBitSetWrapper)delegate;
        if (next != null)
        {
            // Bit 0 of the next word moves into bit 63, and removing it there shifts the rest of
            // the chain down. Words are never dropped from the chain.
            if (next.getBit(0))
            {
                setBit(63);
            }
            ((InputBitSetWrapper) (delegate)).removeBit(0);
        }
        return wasSet;
    }

    public final void clearAll()
    {
        bits = 0L;
        InputBitSetWrapper next = (InputBitSetWrapper)delegate;
        if (next != null)
        {
            next.clearAll();
        }
    }

    public final void onPointerChange(int index, PointF point, float spacing)
    {
        // The first event carries spacing. The second carries the pointer position after scroll
        // adjustment.
        NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int)spacing, 0L, null);
        adjustForScroll(point);
        NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, index, (int)point.x, (int)point.y, null);
    }

    public final void onScale(float scale, PointF point, float spacing)
    {
        NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int)spacing, 0L, null);
        adjustForScroll(point);
        // The scale is clamped to 0.001..1000 and sent as fixed point times 100000, so 1.5 becomes
        // 150000. spacing is reused here.
        spacing = Math.max(0.001F, Math.min(scale, 1000F));
        NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_SCALE, (long)(spacing * XMSG_DEF.FLOAT_BASE_scale), (int)point.x, (int)point.y, null);
    }

    public final void onScroll(float dx, float dy)
    {
    }

    public final void onTouchEvent(MotionEvent event)
    {
        PointF point = new PointF(event.getX(), event.getY());
        adjustForScroll(point);
        // getAction is compared unmasked, so cancel and the down or up of extra fingers send
        // nothing. Coordinates are truncated toward zero.
        switch (event.getAction())
        {
        default:
            return;

        case MotionEvent.ACTION_DOWN:
            NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_LBUTTONDOWN, (long)point.x, (long)point.y, 0L, null);
            return;

        case MotionEvent.ACTION_UP:
            NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, (long)point.x, (long)point.y, 0L, null);
            return;

        case MotionEvent.ACTION_MOVE:
            NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_MOUSEMOVE, (long)point.x, (long)point.y, 0L, null);
            break;
        }
    }

    public final void resetTouch()
    {
        // Releases any press without giving a real position.
        NdkTool.Ndk_SendEvent(bits, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, XMSG_DEF.InvalidXY, XMSG_DEF.InvalidXY, 0L, null);
    }

    public final void setBit(int i)
    {
        if (i >= 64)
        {
            ensureDelegate();
            ((InputBitSetWrapper) (delegate)).setBit(i - 64);
            return;
        } else
        {
            bits = bits | 1L << i;
            return;
        }
    }

    public final int t()
    {
        return 1;
    }

    public final String toString()
    {
        switch (kind)
        {
        case 2:
            // Higher words come first and are joined by "xx". Leading zeros are omitted in each
            // word, so bits 5 with a next word of 1 prints "1xx101". Other kinds use Object's
            // toString.
            return delegate == null ? Long.toBinaryString(bits) : ((InputBitSetWrapper) (delegate)).toString() + "xx" + Long.toBinaryString(bits);

        default:
            return super.toString();
        }
    }

    // Keeps the first exception and throws it, with later ones suppressed, once 100 ms have passed.
    public final void throwAfterDelay(Exception exception)
    {
        try
        {
            long now = SystemClock.elapsedRealtime();
            if (delegate == null)
            {
                delegate = exception;
                // The first exception stored opens a 100 ms window measured in elapsedRealtime.
                bits = now + 100L;
            }
            // Calls before the deadline return normally, holding the exception until a call at or
            // after the deadline.
            if (now >= bits)
            {
                Exception pending = (Exception)delegate;
                // Skipped for the stored object itself, because addSuppressed rejects
                // self-suppression.
                if (pending != exception)
                {
                    pending.addSuppressed(exception);
                }
                Exception toThrow = (Exception)delegate;
                // Cleared so the next call starts a new window.
                delegate = null;
                throw toThrow;
            }
        }
        catch (Throwable thrown)
        {
            // The catch also receives toThrow itself and passes it on unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
