package ninepatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Turns an uncompiled .9.png bitmap (1-px frame with black markers) into a bitmap that carries a
 * real nine-patch chunk, as aapt would have built it, and reads the padding out of such a chunk.
 * The chunk is Android's serialized Res_png_9patch; it is attached the way the platform does it:
 * as an "npTc" PNG chunk that BitmapFactory reads back into Bitmap.getNinePatchChunk().
 */
public final class NinePatchHelper {
    private static final int NO_COLOR = 0x00000001;

    private NinePatchHelper() {
    }

    /**
     * A bitmap that already carries a chunk is returned as it is. The result is mutable. Throws
     * IllegalArgumentException for a bitmap under 3x3 or a frame pixel that is neither clear,
     * black nor red (aapt refuses those too).
     */
    public static Bitmap decodeNinePatch(Bitmap bitmap) {
        if (bitmap.getNinePatchChunk() != null) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w < 3 || h < 3) throw new IllegalArgumentException("nine-patch smaller than 3x3");
        int cw = w - 2, ch = h - 2;
        int[] top = new int[cw], left = new int[ch], bottom = new int[cw], right = new int[ch];
        bitmap.getPixels(top, 0, cw, 1, 0, cw, 1);
        bitmap.getPixels(bottom, 0, cw, 1, h - 1, cw, 1);
        bitmap.getPixels(left, 0, 1, 0, 1, 1, ch);
        bitmap.getPixels(right, 0, 1, w - 1, 1, 1, ch);

        List<Integer> xDivs = markerRuns(top);
        List<Integer> yDivs = markerRuns(left);
        // No stretch marker on a side: that whole side stretches.
        if (xDivs.isEmpty()) { xDivs.add(0); xDivs.add(cw); }
        if (yDivs.isEmpty()) { yDivs.add(0); yDivs.add(ch); }
        // Padding comes from the bottom/right markers, or else from the stretch area.
        List<Integer> xPad = markerRuns(bottom);
        List<Integer> yPad = markerRuns(right);
        int padLeft = xPad.isEmpty() ? xDivs.get(0) : xPad.get(0);
        int padRight = cw - (xPad.isEmpty() ? xDivs.get(xDivs.size() - 1) : xPad.get(xPad.size() - 1));
        int padTop = yPad.isEmpty() ? yDivs.get(0) : yPad.get(0);
        int padBottom = ch - (yPad.isEmpty() ? yDivs.get(yDivs.size() - 1) : yPad.get(yPad.size() - 1));

        // One colour hint per distinct patch, all NO_COLOR (draw from the bitmap).
        int cols = xDivs.size() + 1 - (xDivs.get(0) == 0 ? 1 : 0) - (xDivs.get(xDivs.size() - 1) == cw ? 1 : 0);
        int rows = yDivs.size() + 1 - (yDivs.get(0) == 0 ? 1 : 0) - (yDivs.get(yDivs.size() - 1) == ch ? 1 : 0);
        int numColors = cols * rows;
        if (xDivs.size() > 255 || yDivs.size() > 255 || numColors > 255)
            throw new IllegalArgumentException("too many nine-patch divisions");

        // Serialized Res_png_9patch in file (network) order; BitmapFactory turns it into device order.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + numColors)).order(ByteOrder.BIG_ENDIAN);
        chunk.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) numColors);
        chunk.putInt(0).putInt(0);
        chunk.putInt(padLeft).putInt(padRight).putInt(padTop).putInt(padBottom);
        chunk.putInt(0);
        for (int x : xDivs) chunk.putInt(x);
        for (int y : yDivs) chunk.putInt(y);
        for (int i = 0; i < numColors; i++) chunk.putInt(NO_COLOR);

        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, cw, ch);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        content.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = insertChunk(png.toByteArray(), "npTc", chunk.array());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (result == null) throw new IllegalArgumentException("nine-patch could not be decoded");
        return result;
    }

    /**
     * Reads the padding of a chunk as Bitmap.getNinePatchChunk() gives it (device byte order).
     */
    public static void readPadding(byte[] chunk, Rect outPadding) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        outPadding.left = buffer.getInt(12);
        outPadding.right = buffer.getInt(16);
        outPadding.top = buffer.getInt(20);
        outPadding.bottom = buffer.getInt(24);
    }

    // Start and end (exclusive) of each run of black markers along one frame side.
    private static List<Integer> markerRuns(int[] line) {
        List<Integer> runs = new ArrayList<>();
        boolean inRun = false;
        for (int i = 0; i < line.length; i++) {
            int pixel = line[i];
            boolean black = pixel == Color.BLACK;
            if (!black && Color.alpha(pixel) != 0 && pixel != Color.RED)
                throw new IllegalArgumentException("nine-patch frame pixel must be clear, black or red");
            if (black != inRun) {
                runs.add(i);
                inRun = black;
            }
        }
        if (inRun) runs.add(line.length);
        return runs;
    }

    // Puts a chunk right after IHDR (8-byte signature + 25-byte IHDR), before any IDAT.
    private static byte[] insertChunk(byte[] png, String type, byte[] data) {
        ByteBuffer out = ByteBuffer.allocate(png.length + 12 + data.length).order(ByteOrder.BIG_ENDIAN);
        out.put(png, 0, 33);
        out.putInt(data.length);
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.put(typeBytes).put(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.putInt((int) crc.getValue());
        out.put(png, 33, png.length - 33);
        return out.array();
    }
}
