/*
 * Adapts a given Android Paint to PaintProvider; getPaint returns that same instance and
 * createPaint returns null.
 */
package app.paint;

import android.graphics.Paint;

import drawing.PaintProvider;

public class PaintWrapper implements PaintProvider {
  private final Paint paint;

  public PaintWrapper(Paint paint) {
    this.paint = paint;
  }

  @Override
  public Paint getPaint() {
    return paint;
  }

  @Override
  public Paint createPaint(int i, float v, float v1, float v2, float v3) {
    return null;
  }
}
