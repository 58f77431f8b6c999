package unnamed;

import android.graphics.Rect;

/**
 * The four-tile page: one tile fills the area, two sit side by side, three or four share a 2x2
 * grid.
 */
public final class SingleGridLayout extends GridLayout {

    @Override
    public void layout(int idx, int size, int width, int height, Rect outRect) {
        int columns = size <= 1 ? 1 : 2;
        int rows = size <= 2 ? 1 : 2;
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        int left = (idx % columns) * cellWidth;
        int top = (idx / columns % rows) * cellHeight;
        outRect.set(left, top, left + cellWidth, top + cellHeight);
    }
}
