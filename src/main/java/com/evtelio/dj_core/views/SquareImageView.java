/*
 * An ImageView that is always as tall as it is wide. The normal ImageView measurement runs first,
 * and then the height is replaced by the measured width. Each constructor only passes its
 * arguments to ImageView.
 */
package com.evtelio.dj_core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{

  public SquareImageView (Context context)
  {
    super(context);
  }

  public SquareImageView (Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SquareImageView (Context context,
                          AttributeSet attrs,
                          int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public SquareImageView (Context context,
                          AttributeSet attrs,
                          int defStyle,
                          int defStyleRes)
  {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Force the height to match the measured width
    int measuredWidth = getMeasuredWidth();
    // The parent's height constraint is overridden, so a view measured 300 px wide becomes 300×300
    // even if less height was offered.
    this.setMeasuredDimension(measuredWidth, measuredWidth);
  }
}
