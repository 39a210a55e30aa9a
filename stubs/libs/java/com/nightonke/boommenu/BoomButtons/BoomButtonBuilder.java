// Stand-in for BoomMenu (com.nightonke:boommenu): base of the button builders that
// BoomMenuButton.addBuilder takes. It keeps the colour, text and listener of one button.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

public abstract class BoomButtonBuilder<T extends BoomButtonBuilder<T>> {
    private int normalColor = Color.DKGRAY;
    private String normalText;
    private OnBMClickListener listener;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T normalColor(int normalColor) {
        this.normalColor = normalColor;
        return self();
    }

    public T normalText(String normalText) {
        this.normalText = normalText;
        return self();
    }

    public T listener(OnBMClickListener listener) {
        this.listener = listener;
        return self();
    }

    public OnBMClickListener getListener() {
        return listener;
    }

    /** Makes the plain button this builder describes: its text on its colour. */
    public Button build(Context context) {
        Button button = new Button(context);
        button.setText(normalText);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(normalColor);
        return button;
    }
}
