// Stand-in for the gradient generator library's preset gradients.
package com.emilymack.gradientgenrator;

public class Gradients {

    static final int[][] COLORS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085}, {0xFF667EEA, 0xFF764BA2}, {0xFF30CFD0, 0xFF330867}};

    public static WebGradientDrawable getWebGradientDrawable(int index) {
        return new WebGradientDrawable(COLORS[index]);
    }
}
