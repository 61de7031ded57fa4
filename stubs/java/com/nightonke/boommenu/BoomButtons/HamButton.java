// Stand-in for the BoomMenu library's ham button builder.
package com.nightonke.boommenu.BoomButtons;

public class HamButton {

    public static class Builder {
        public int imageRes, textRes, subTextRes, pieceColor, normalColorRes;
        public OnBMClickListener listener;

        public Builder normalImageRes(int res) { imageRes = res; return this; }

        public Builder normalTextRes(int res) { textRes = res; return this; }

        public Builder subNormalTextRes(int res) { subTextRes = res; return this; }

        public Builder pieceColor(int color) { pieceColor = color; return this; }

        // The pressed colour is not shown.
        public Builder highlightedColorRes(int res) { return this; }

        public Builder normalColorRes(int res) { normalColorRes = res; return this; }

        public Builder listener(OnBMClickListener l) { listener = l; return this; }
    }
}
