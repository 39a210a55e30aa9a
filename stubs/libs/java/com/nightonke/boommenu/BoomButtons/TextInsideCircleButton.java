// Stand-in for BoomMenu (com.nightonke:boommenu): only the Builder of a text button is used.
package com.nightonke.boommenu.BoomButtons;

public final class TextInsideCircleButton {
    private TextInsideCircleButton() {
    }

    public static class Builder extends BoomButtonBuilder<Builder> {
        private boolean round = true;

        public Builder isRound(boolean round) {
            this.round = round;
            return this;
        }
    }
}
