package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.os.Bundle;
import android.view.Window;
import java.util.List;

public class DDUpgradeDialog extends android.app.Dialog {
    public DDUpgradeDialog(android.content.Context p0) {
        super(p0);
    }

    public void setPages(List<Bundle> p0) {
        
    }

    public Object primaryText;

    public Object primaryClickListener;

    public Object secondaryText;

    public Object secondaryClickListener;

    public Object closeClickListener;

}
