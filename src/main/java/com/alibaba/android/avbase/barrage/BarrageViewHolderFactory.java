package com.alibaba.android.avbase.barrage;

/** Makes the item views of a barrage list. */
public final class BarrageViewHolderFactory {

    private BarrageViewHolderFactory() {
    }

    /** A page's own maker of barrage item views. */
    public interface IViewFactory {
    }
}
