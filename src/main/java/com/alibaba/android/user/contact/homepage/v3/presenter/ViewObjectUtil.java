package com.alibaba.android.user.contact.homepage.v3.presenter;

import java.util.List;

import unnamed.OaModel;

/** Builds one row's view data out of several merged rows. */
public final class ViewObjectUtil {

    /** Gives the badge of one merged item. */
    public interface PivotFieldProvider {
        OaModel get(Object o);
    }

    private ViewObjectUtil() {
    }

    /** The first visible badge among the items, else the first badge at all; null without any. */
    public static OaModel a(List<?> items, PivotFieldProvider provider) {
        if (items == null || provider == null) {
            return null;
        }
        OaModel first = null;
        for (Object item : items) {
            OaModel model = provider.get(item);
            if (model != null && model.visible) {
                return model;
            }
            if (first == null) {
                first = model;
            }
        }
        return first;
    }
}
