package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.os.Bundle;

public class DDDialog extends android.app.Dialog {
    public DDDialog(android.content.Context p0) {
        super(p0);
    }

}
