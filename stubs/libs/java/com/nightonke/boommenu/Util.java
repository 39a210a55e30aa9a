// Stand-in for BoomMenu (com.nightonke:boommenu): the size helper the app calls.
package com.nightonke.boommenu;

import android.content.res.Resources;

public class Util {
    private Util() {
    }

    /** dp to px with the system display density. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
