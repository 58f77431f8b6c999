/*
 * Places one of up to nine square cells inside a width-by-height area, with the grid centred and
 * each cell inset by gap.
 */
package unnamed;

import android.graphics.Rect;

/**
 * 大九宫屏
 */
public final class VideoGridLayout extends GridLayout {
    private static final int gap = DimenConstants.SMALL_SPACING;

    @Override
    public void layout(int idx, int size, int width, int height, Rect outRect) {
        int column, row;

        // Counts map to grids as follows: 1 gives 1x1, 2 gives 1x2, 3 to 4 give 2x2, 5 to 6 give 2
        // rows of 3, and more give 3x3.
        if (size <= 1) {
            column = row = 1;
        } else if (size <= 2) {
            row = 1;
            column = 2;
        } else if (size <= 4) {
            column = 2;
            row = 2;
        } else if (size <= 6) {
            column = 3;
            row = 2;
        } else {
            column = 3;
            row = 3;
        }

        // For width 900, height 600 and size 5, there are 3 columns and 2 rows. itemSize is 200,
        // offH is 100 and offW is 150. idx 4 then has iCol 1 and iRow 1, so the cell top is
        // 300+gap.
        int itemSize = Math.min(width, height) / column;
        int offH = (height - itemSize * row) / 2;
        int offW = (width - itemSize * column) / 2;

        int iCol = idx / column;
        int iRow = idx % column;
        outRect.top = offH + iCol * itemSize + gap;
        outRect.left = offW + iRow * itemSize + gap;
        outRect.bottom = outRect.top + itemSize - gap * 2;
        outRect.right = outRect.left + itemSize - gap * 2;
    }
}
