/*
 * One class serves several unrelated roles, picked by the kind each constructor sets, and each
 * role reuses bits and next in its own way. Kind 0 keeps a scrolling view in next and a component
 * handle in bits; it turns touches, pinches and pointer-downs into native events, with coordinates
 * shifted by the view's scroll offset. Kind 2 is one 64-bit word of a growable bit set and chains
 * further words through next. Kind 5 forwards reads to the h3.k_2 in next and reports positions
 * minus the skipped count held in bits. collectException reuses next and bits as the first
 * exception and its deadline.
 */
package com.rensalix.component;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rensalix.lib.XMSG_DEF;

import java.util.List;

public final class ListDataObserver implements ComponentFunc, j4.f_2, h3.k_2, h3.l_2 {

    /**
     * Chooses which role the other members serve; only toString reads it directly.
     */
    public final int kind;
    /**
     * Holds the component handle for kind 0, the bit word for kind 2, the skip offset for kind 5,
     * and the exception deadline for collectException.
     */
    public long bits;
    /**
     * Holds the view, the next chain word, the wrapped input, the source or the pending exception,
     * depending on the role.
     */
    public Object next;

    public ListDataObserver(ViewGroup vg, long h) {
        kind = 0;
        this.next = vg;
        bits = h;
    }

    /**
     * Kind 2 builds an empty chain word, which is what ensureNext adds when the bit set grows.
     */
    public ListDataObserver(int l) {
        kind = l;
        switch(l) {
            case 2:
                bits = 0;
                break;
        }
    }

    public ListDataObserver(Object i, int kind, long l) {
        this.kind = kind;
        this.bits = l;
        this.next = i;
    }

    public ListDataObserver(h3.k_2 input, long skipped) {
        kind = 5;
        next = input;
        w4.a_2.e(input.getPosition() >= skipped);
        bits = skipped;
    }

    public ListDataObserver(f9.i_2 source) {
        kind = 7;
        w7.f_2.e(source, "source");
        next = source;
        bits = 262144;
    }

    @Override
    public int c(long time) {
        {
            // Returns 0 while time is still before the value in bits, and -1 from that value on:
            // with bits 500, c(499) is 0 and c(500) is -1.
            return bits > time ? 0 : -1;
        }
    }

    @Override
    public void resetTouch() {
        // Ends the touch with a button-up that carries InvalidXY instead of a real position.
        NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_LBUTTONUP, XMSG_DEF.InvalidXY, XMSG_DEF.InvalidXY, 0, null);
    }

    /**
     * An index of 64 or more goes to the next word with 64 subtracted, and the chain grows as
     * needed; index 130 sets bit 2 of the third word.
     */
    public void setBit(int i) {
        if (i >= 64) {
            ensureNext();
            ((ListDataObserver) next).setBit(i - 64);
        } else
            bits |= 1L << i;
    }

    public void ensureNext() {
        if (next == null)
            next = new ListDataObserver(2);
    }

    /**
     * Clearing past the end of the chain does nothing, because missing words read as zero anyway.
     */
    public void clearBit(int i) {
        if (i >= 64) {
            if (next != null) ((ListDataObserver) next).clearBit(i - 64);
        }
        else bits &= ~(1L << i);
    }

    /**
     * Reading past the end allocates an empty word, so even a read can grow the chain.
     */
    public boolean getBit(int i) {
        if (i >= 64) {
            ensureNext();
            return ((ListDataObserver) next).getBit(i - 64);
        } else
            return (bits & (1L << i)) != 0;
    }

    /**
     * Counts the set bits at indexes below i across the chain. With bits 0b1101,
     * countBitsBefore(3) masks down to 0b101 and returns 2.
     */
    public int countBitsBefore(int i) {
        if (next == null)
            return (i < 64 ? Long.bitCount(bits & ((1L << i) - 1)) : Long.bitCount(bits));
        else
            return i < 64 ? Long.bitCount(bits & ((1L << i) - 1)) : ((ListDataObserver) next).countBitsBefore(i - 64) + Long.bitCount(bits);
    }

    public void insertBit(int i, boolean b) {
        if (i >= 64) {
            ensureNext();
            ((ListDataObserver) next).insertBit(i - 64, b);
            return;
        }
        // Bit 63 is saved because the shift below pushes it out of this word; it then becomes bit
        // 0 of the next word.
        boolean top = (bits & (1L << 63)) != 0;
        // Bits below i stay in place while bits from i upward move one higher. With bits 0b1011
        // and i 1, leftovers is 0b1, the shift gives 0b10100, and OR-ing leftovers back gives
        // 0b10101 before bit 1 is set or cleared.
        final long leftovers = bits & ((1L << i) - 1);
        bits = (bits & ~leftovers) << 1;
        bits |= leftovers;
        if (b) setBit(i);
        else clearBit(i);
        // An existing next word must take the carried bit even when it is 0, so that every later
        // bit moves up by one place.
        if (top || next != null) {
            ensureNext();
            ((ListDataObserver) next).insertBit(0, top);
        }
    }

    public boolean removeBit(int i) {
        if (i >= 64) {
            ensureNext();
            return ((ListDataObserver) next).removeBit(i - 64);
        }
        // Bits above i move down one place. rotateRight only ever wraps a zero into bit 63,
        // because bit i was cleared just before. Example: bits 0b10110 with removeBit(2) returns
        // true and leaves 0b1010.
        final long mask = (1L << i);
        final boolean val = (bits & mask) != 0;
        bits &= ~mask;
        final long mask2 = mask - 1;
        bits = (bits & mask2) | Long.rotateRight(bits & ~mask2, 1);
        // Bit 0 of the next word moves into bit 63 here, and removing it from the next word
        // repeats the same shift down the chain.
        if (next != null) {
            if (((ListDataObserver) next).getBit(0))
                setBit(63);
            ((ListDataObserver) next).removeBit(0);
        }
        return val;
    }

    /**
     * Zeroes every word but keeps the length of the chain.
     */
    public void clearAll() {
        bits = 0;
        if (next != null)
            ((ListDataObserver) next).clearAll();
    }

    // Keeps the first exception and a deadline 100 ms later; once the deadline
    // has passed, throws the first exception with the latest one suppressed.
    public void collectException(Exception e) {
        long now = SystemClock.elapsedRealtime();
        // The first call of a round stores the exception and starts the window; later calls only
        // compare the time against the stored deadline. Example: a first call at 5000 ms sets the
        // deadline to 5100, a call at 5050 returns normally, and a call at 5120 throws.
        if (next == null) {
            next = e;
            bits = 100L + now;
        }
        if (now >= bits) {
            Exception first = (Exception) next;
            // addSuppressed rejects the exception itself, so when only one exception arrived it is
            // thrown alone.
            if (first != e) {
                first.addSuppressed(e);
            }
            // Clearing next before throwing lets the following call start a fresh 100 ms window.
            next = null;
            throw sneakyThrow(first);
        }
    }

    /**
     * Converts a point from view coordinates to content coordinates in place, by adding the scroll
     * offset of the view held in next. A myRecyclerView adds only its vertical offset, and any
     * other view leaves p unchanged.
     */
    public void offsetByScroll(PointF p) {
        View v = (View)next;
        if (v instanceof myNestedScrollView) {
            myNestedScrollView sv = (myNestedScrollView)v;
            p.x += sv.getScrollX();
            p.y += sv.getScrollY();
        }
        else if (v instanceof myRecyclerView) {
            myRecyclerView rv = (myRecyclerView)v;
            p.y += rv.computeVerticalScrollOffset();
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        PointF p = new PointF(e.getX(), e.getY());
        offsetByScroll(p);

        // Only down, move and up are forwarded; other actions send nothing.
        switch(e.getAction()) {
            case MotionEvent.ACTION_UP:
                NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long)p.x, (long)p.y, 0, null);
                break;
            case MotionEvent.ACTION_MOVE:
                NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_MOUSEMOVE, (long)p.x, (long)p.y, 0, null);
                break;
            case MotionEvent.ACTION_DOWN:
                NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, (long)p.x, (long)p.y, 0, null);
                break;
        }
    }

    @Override
    public void onScroll(float dx, float dy) {

    }

    @Override
    public void onScale(float scale, PointF focus, float value) {
        NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int)value, 0, null);
        // Shifts focus in place into content coordinates before it is sent.
        offsetByScroll(focus);
        // Clamps scale to the range 0.001 to 1000 before it is multiplied by FLOAT_BASE_scale and
        // cut to a long, so 5000 becomes 1000 and 0 becomes 0.001.
        scale = Math.max(0.001f, Math.min(scale, 1000.0f));
        NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_SCALE, (long)(scale * XMSG_DEF.FLOAT_BASE_scale), (int)focus.x, (int)focus.y, null);
    }

    @Override
    public void onPointerDown(int id, PointF p, float f) {
        NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int)f, 0, null);
        offsetByScroll(p);
        // Reports the pointer id as the first value, with its scroll-adjusted position, after the
        // radius has been sent.
        NdkTool.Ndk_SendEvent(bits, 0, 0, XMSG_DEF.XM_SCALE_STATE, id, (int)p.x, (int)p.y, null);
    }

    @Override
    public String toString() {
        switch(kind) {
        case 2:
            // Kind 2 prints the highest word first, with words joined by xx: words 0b101 and then
            // 0b1 print as 1xx101.
            return next == null ? Long.toBinaryString(bits) : next.toString() + "xx" + Long.toBinaryString(bits);
            default: return super.toString();
        }
    }

    /**
     * The reading and skipping methods below pass straight to the h3.k_2 held in next, so only an
     * object wrapping one can serve them.
     */
    @Override
    public int k(byte[] buffer, int offset, int length) {
        return ((h3.k_2) next).k(buffer, offset, length);
    }

    @Override
    public void w(byte[] buffer, int offset, int length) {
        ((h3.k_2) next).w(buffer, offset, length);
    }

    @Override
    public boolean e(byte[] buffer, int offset, int length, boolean allowEnd) {
        return ((h3.k_2) next).e(buffer, offset, length, allowEnd);
    }

    @Override
    public boolean a(byte[] buffer, int offset, int length, boolean allowEnd) {
        return ((h3.k_2) next).a(buffer, offset, length, allowEnd);
    }

    @Override
    public void g(int length) {
        ((h3.k_2) next).g(length);
    }

    @Override
    public void p() {
        ((h3.k_2) next).p();
    }

    @Override
    public long getPosition() {
        // This and the two methods after it shift by the skip offset: an input at position 1000
        // wrapped with skipped 200 reports 800.
        return ((h3.k_2) next).getPosition() - bits;
    }

    @Override
    public long j() {
        return ((h3.k_2) next).j() - bits;
    }

    @Override
    public long f() {
        return ((h3.k_2) next).f() - bits;
    }

    @Override
    public int x() {
        return ((h3.k_2) next).x();
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        ((h3.k_2) next).readFully(buffer, offset, length);
    }

    @Override
    public void r(int length) {
        ((h3.k_2) next).r(length);
    }

    @Override
    public List q(long time) {
        // Returns d6.l0_2.l before the time held in bits, and the list held in next from that time
        // on.
        return time < bits ? d6.l0_2.l : (d6.z_2) next;
    }

    @Override
    public long i(int index) {
        // Only index 0 exists, which matches the count of 1 that t returns.
        w4.a_2.e(index == 0);
        return bits;
    }

    @Override
    public int t() {
        return 1;
    }

    /**
     * Passes the map on wrapped in an m3.c_2 built with this object, not the map itself.
     */
    @Override
    public void v(h3.s_2 map) {
        ((h3.l_2) next).v(new m3.c_2(this, map));
    }

    @Override
    public h3.v_2 u(int id, int type) {
        return ((h3.l_2) next).u(id, type);
    }

    @Override
    public void o() {
        ((h3.l_2) next).o();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws v4.a0_2, v4.b_2, v4.g_2, v4.m0_2, v4.s0_2, v4.x_2 {
        return ((h3.k_2) next).read(buffer, offset, readLength);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
