package com.alibaba.android.dingtalk.userbase.select;

import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;

import java.util.List;

/** A panel that lets the user pick one of their organisations, plus extra entries. */
public interface IOrgSelectView {

    /** What a pick answers: the organisation. */
    class OrgSelectObject {
        public OrgInfoObject org;
    }

    /** An organisation row of the panel. */
    class OrgItem extends OrgSelectObject {
        public String name;
        public String logo;
        public boolean selected;
        public boolean mainOrg;
        public boolean needGuide;
        /** A filter may hide the row. */
        public boolean visible = true;
    }

    /** An extra entry under the organisations, with its own click. */
    class ExtraItem {
        public String title;
        public View.OnClickListener clickListener;
    }

    /** Looks at each organisation row (with its index) before it is shown. */
    interface OrgFilter {
        void filter(int index, OrgItem item);
    }

    interface OrgSelectListener {
        void onSelect(OrgSelectObject orgSelectObject);

        void onShow();

        void onDismiss();
    }

    IOrgSelectView setOrgFilter(OrgFilter orgFilter);

    /** The organisations to offer; with none given, useDefault offers all of the user's. */
    IOrgSelectView setOrgIdList(List<Long> orgIds, boolean useDefault);

    IOrgSelectView setExtras(List<ExtraItem> extras);

    IOrgSelectView setOrgSelectListener(OrgSelectListener listener);

    IOrgSelectView setSelectedOrgIdByHomeSet();

    IOrgSelectView setSelectedOrgId(long selectedOrgId);

    IOrgSelectView setNeedGuide(boolean needGuide);

    IOrgSelectView setFocusDarkMode(boolean isFocusDark);

    IOrgSelectView setTitle(String title);

    IOrgSelectView setEmptyTips(String emptyTips);

    void show();

    void show(boolean atBottom);

    void hide();

    boolean isShowing();

    void refresh();

    View getView();
}
