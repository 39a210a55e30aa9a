// Stand-in for BoomMenu (com.nightonke:boommenu): BoomMenuButton, a FrameLayout inflated from XML.
// It draws a round button of its normal colour in its bottom-right corner; a tap on it shows or hides
// a vertical list above it, scrolling when taller than the room, with one plain Button per added
// builder (its text on its colour). A tap on button i hides the list and calls that builder's
// listener with i, the 0-based add order. The place/piece/dot settings are only stored. Put the
// view at the bottom-right of its parent with wrap_content size, so the opened list grows upwards.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

public class BoomMenuButton extends FrameLayout {
    private final LinearLayout buttonList;
    private final ScrollView buttonScroll;
    private final int buttonSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<PointF> customPiecePlacePositions = new ArrayList<>();
    private final ArrayList<PointF> customButtonPlacePositions = new ArrayList<>();
    private final float buttonHorizontalMargin;
    private final float buttonVerticalMargin;
    private int normalColor = Color.DKGRAY;
    private BoomEnum boomEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private ButtonPlaceEnum buttonPlaceEnum;
    private float dotRadius;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        buttonSize = Math.round(56 * density);
        buttonHorizontalMargin = 8 * density;
        buttonVerticalMargin = 8 * density;
        setWillNotDraw(false);
        setMinimumWidth(buttonSize);
        setMinimumHeight(buttonSize);

        buttonList = new LinearLayout(context);
        buttonList.setOrientation(LinearLayout.VERTICAL);
        buttonScroll = new ScrollView(context);
        buttonScroll.addView(buttonList);
        buttonScroll.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        params.bottomMargin = buttonSize;
        addView(buttonScroll, params);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonScroll.setVisibility(buttonScroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setBoomEnum(BoomEnum boomEnum) {
        this.boomEnum = boomEnum;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void setDotRadius(float dotRadius) {
        this.dotRadius = dotRadius;
    }

    public ArrayList<PointF> getCustomPiecePlacePositions() {
        return customPiecePlacePositions;
    }

    public ArrayList<PointF> getCustomButtonPlacePositions() {
        return customButtonPlacePositions;
    }

    public float getButtonHorizontalMargin() {
        return buttonHorizontalMargin;
    }

    public float getButtonVerticalMargin() {
        return buttonVerticalMargin;
    }

    /** Adds the builder's button at the end of the list; its index is the number added before it. */
    public void addBuilder(final BoomButtonBuilder<?> builder) {
        final int index = buttonList.getChildCount();
        Button button = builder.build(getContext());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonScroll.setVisibility(GONE);
                OnBMClickListener listener = builder.getListener();
                if (listener != null) {
                    listener.onBoomButtonClick(index);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Math.round(buttonVerticalMargin / 2);
        buttonList.addView(button, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(normalColor);
        float radius = buttonSize / 2f;
        canvas.drawCircle(getWidth() - radius, getHeight() - radius, radius, paint);
    }
}
