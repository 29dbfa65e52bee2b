// Stand-in for the Wear UI support library's CircledImageView: an ImageView that draws a filled
// circle, coloured for its current state from a ColorStateList, behind its image.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList mCircleColors;

    public CircledImageView(Context context) {
        this(context, null);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A null list draws no circle.
     */
    public void setCircleColorStateList(ColorStateList colors) {
        mCircleColors = colors;
        updateCircleColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateCircleColor();
    }

    private void updateCircleColor() {
        if (mCircleColors != null) {
            mCirclePaint.setColor(mCircleColors.getColorForState(getDrawableState(),
                    mCircleColors.getDefaultColor()));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleColors != null) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // The radius here is always half of the smaller padded side. The support library's
            // CircledImageView takes its radius from setCircleRadius or layout attributes instead.
            float radius = Math.min(width, height) / 2f;
            canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                    radius, mCirclePaint);
        }
        super.onDraw(canvas);
    }
}
