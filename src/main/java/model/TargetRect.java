/*
 * Where a flying gift lands: the target view's left and top on the screen, and its width and height.
 */
package model;

public class TargetRect {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public TargetRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
