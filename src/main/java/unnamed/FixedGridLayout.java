package unnamed;

import android.graphics.Rect;

/** A grid of a fixed number of columns and rows: tile idx fills its cell, row by row. */
public final class FixedGridLayout extends GridLayout {

    private final int columns;
    private final int rows;

    public FixedGridLayout(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public void layout(int idx, int size, int width, int height, Rect outRect) {
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        int left = (idx % columns) * cellWidth;
        int top = (idx / columns % rows) * cellHeight;
        outRect.set(left, top, left + cellWidth, top + cellHeight);
    }
}
