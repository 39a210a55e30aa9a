// Stand-in for BoomMenu (com.nightonke:boommenu): the listener of one boom button.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    /** Called when a boom button is tapped; index is the 0-based order in which its builder was added. */
    void onBoomButtonClick(int index);
}
