package unnamed;

import android.graphics.drawable.Drawable;

import com.alibaba.android.avbase.barrage.IBarrageData;

/** A plain-text barrage item: its text, a colour resource id (0 keeps the layout's) and background. */
public class TextBarrageData implements IBarrageData {
    public CharSequence text;
    public int color;
    public Drawable background;
}
