/*
 * Clips an image view to a rounded rectangle the size of the view. draw paints a rounded rectangle
 * in borderColor into an offscreen layer, then draws the normal image content through a SRC_IN
 * layer, so only image pixels inside that shape are kept. The radius is 6 dp when the view is
 * built in code, or comes from riv_cornerRadius in XML (0 if absent). initPaints scales it to
 * pixels once, and bounds are refreshed on every layout.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calvenor.merchant.R;

public class RoundImageView extends AppCompatImageView {

    int defaultBorderColor = 0xFFFFFFFF;
    // Opaque unless XML sets it: a transparent mask would hide the whole image
    int borderColor = defaultBorderColor;

    private final RectF   bounds   = new RectF();
    /**
     * Holds dp until initPaints multiplies it by density, and pixels after that.
     */
    private       float   cornerRadius = 6.0F;
    private final Paint   maskPaint       = new Paint();
    private final Paint   backgroundPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray         a =
                context.obtainStyledAttributes(attrs, R.styleable.roundedImageView);
        // Read in pixels and turned back into dp, since initPaints, which runs after this method,
        // multiplies the radius by display density.
        cornerRadius = a.getDimensionPixelSize(R.styleable.roundedImageView_riv_cornerRadius, 0) / context.getResources().getDisplayMetrics().density;
        borderColor =  a.getColor(R.styleable.roundedImageView_riv_borderColor, defaultBorderColor);
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(borderColor);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius *= density;
    }


    /**
     * Takes the radius as given, in pixels, with no density scaling.
     */
    public void setRectRadius(float radius) {
        this.cornerRadius = radius;
        invalidate() ;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth(), h = getHeight();
        // draw uses this rectangle for both layers and the rounded shape, so before the first
        // layout the shape is empty.
        bounds.set(0, 0, w,h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius,cornerRadius, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

}
