package unnamed;

import android.graphics.Rect;

/** Places the tiles of a video grid: where tile idx of size tiles goes in a width x height area. */
public abstract class GridLayout {

    public abstract void layout(int idx, int size, int width, int height, Rect outRect);
}
