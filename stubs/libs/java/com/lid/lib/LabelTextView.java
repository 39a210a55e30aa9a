// Stand-in for LabelView (com.lid.lib, linger1216/labelview): a TextView inflated from XML that
// also draws a small label, its text in white on its background colour, in the top-right corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private String labelText;

    /**
     * No XML label attributes are read here, unlike the library, which takes the label's text,
     * colours and sizes from them.
     */
    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        padding = 4 * density;
        backgroundPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    public int getLabelBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public void setLabelBackgroundColor(int labelBackgroundColor) {
        backgroundPaint.setColor(labelBackgroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelText == null || labelText.isEmpty()) {
            return;
        }
        float textWidth = textPaint.measureText(labelText);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float right = getWidth();
        float left = right - textWidth - 2 * padding;
        float bottom = metrics.descent - metrics.ascent + 2 * padding;
        // A plain rectangle is drawn here, while the library draws a slanted band across the
        // corner with rotated text.
        canvas.drawRect(left, 0, right, bottom, backgroundPaint);
        canvas.drawText(labelText, left + padding, padding - metrics.ascent, textPaint);
    }
}
