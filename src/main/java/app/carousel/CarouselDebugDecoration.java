/*
 * Draws vertical debug lines over a RecyclerView laid out by CarouselLayoutManager, one line per
 * entry in debugItems, which the constructor sets to an empty unmodifiable list. Each line uses a
 * stroke whose width comes from a dimension resource and whose colour is a blend fixed at magenta.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.wordinterpret.dictionary.R;

import app.carousel.b_2;
import j1.g0_2;
import j1.j0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An item decoration to draw keylines for debugging. */
public final class CarouselDebugDecoration extends g0_2 {

  public final Paint paint;
  public final List debugItems;

  /**
   * Constructor for the debug decoration.
   */
  public CarouselDebugDecoration() {
    paint = new Paint();
    // This width is overwritten in c by the keyline width dimension before any line is drawn.
    paint.setStrokeWidth(5f);
    paint.setColor(Color.MAGENTA);
    debugItems = Collections.unmodifiableList(new ArrayList<>());
  }

  @Override
  public final void c(Canvas c, RecyclerView parent) {
    float keylineWidth = parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    Paint p = paint;
    p.setStrokeWidth(keylineWidth);
    for (b_2 item : (List<b_2>) debugItems) {
      // Blend from magenta towards blue at a fraction of zero.
      float fraction = 0.0f;
      float inverse = 1.0f - fraction;
      float alpha = Color.alpha(Color.MAGENTA) * inverse + Color.alpha(Color.BLUE) * fraction;
      float red = Color.red(Color.MAGENTA) * inverse + Color.red(Color.BLUE) * fraction;
      float green = Color.green(Color.MAGENTA) * inverse + Color.green(Color.BLUE) * fraction;
      float blue = Color.blue(Color.MAGENTA) * inverse + Color.blue(Color.BLUE) * fraction;
      p.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
      CarouselLayoutManager lm = (CarouselLayoutManager) parent.getLayoutManager();
      float y1 = lm.D();
      j0_2 layoutManager = (CarouselLayoutManager) parent.getLayoutManager();
      // The x coordinate is 0 at both ends, so every line sits on the left edge; its vertical
      // extent comes from the layout manager's D, o and A.
      c.drawLine(0, y1, 0, layoutManager.o - layoutManager.A(), p);
    }
  }
}
