package unnamed;

import com.alibaba.android.avbase.barrage.BarrageViewHolderFactory;

/** The look of the comment rows on a live page: their text colour and size. */
public class MessageStyleConfig implements BarrageViewHolderFactory.IViewFactory {
    public int textColor = 0xFFFFFFFF;
    public float textSizeSp = 14f;
}
