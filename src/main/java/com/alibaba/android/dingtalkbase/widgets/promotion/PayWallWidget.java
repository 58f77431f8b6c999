package com.alibaba.android.dingtalkbase.widgets.promotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A promotion (pay wall) area inside a screen: its host context, and the presenter and data
 * source that load its promotion. It shows nothing until a promotion is loaded into it.
 */
public class PayWallWidget extends FrameLayout {

    public static class OnLoadListener {
        public void loadFailed(String p0) {
            
        }

        public void loadSuccess(boolean success) {
            
        }
    }

    public static class PayWallDataSource {
        /**
         * Loads the promotion of the organisation for the channel and place. No promotion service
         * answers in this build: the listener hears that there is no promotion, and nothing shows.
         */
        public void loadPromotionInfo(String corpId, String locationTag, String channel, OnLoadListener listener) {
            if (listener != null) {
                listener.loadSuccess(false);
            }
        }
    }

    public static class PayWallPresenter {
    }

    /** The context the widget was created in (the screen that hosts it). */
    public final Context hostContext;
    public PayWallPresenter presenter;
    public PayWallDataSource dataSource;

    public PayWallWidget(Context context) {
        this(context, null);
    }

    public PayWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
    }
}
