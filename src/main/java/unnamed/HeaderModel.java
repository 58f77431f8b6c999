package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.user.manager.header.HeaderType;

/** The view of one header above the conversation list, made from its layout and bound to its data. */
public abstract class HeaderModel {

    protected Context context;
    protected View rootView;
    protected Object mObject;
    protected SessionHeaderManager headerContainer;

    /** Inflates the header into parent's context; null when it has no layout. */
    public final View createView(Context context, ViewGroup parent, SessionHeaderManager container) {
        this.context = context;
        this.headerContainer = container;
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        initViews();
        return rootView;
    }

    public final void setData(Object data) {
        mObject = data;
        bindData();
    }

    public final Object getData() {
        return mObject;
    }

    public final View getRootView() {
        return rootView;
    }

    protected int getLayoutId() {
        return 0;
    }

    public boolean isValidData(Object data) {
        return true;
    }

    public abstract HeaderType getHeaderType();

    public abstract void initViews();

    public abstract void bindData();
}
