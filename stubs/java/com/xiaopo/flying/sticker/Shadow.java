// Stand-in for the sticker library (com.xiaopo.flying.sticker): a text shadow's values.
package com.xiaopo.flying.sticker;

public class Shadow {
    private float radius, dx, dy;
    private int color;

    public Shadow(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    public float getShadowRadius() { return radius; }
    public void setShadowRadius(float radius) { this.radius = radius; }
    public float getShadowDx() { return dx; }
    public void setShadowDx(float dx) { this.dx = dx; }
    public float getShadowDy() { return dy; }
    public void setShadowDy(float dy) { this.dy = dy; }
    public int getShadowColor() { return color; }
    public void setShadowColor(int color) { this.color = color; }
}
