package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

public class DDPopupWindowShowObject {

    public static class WindowCreator {
        public DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow popupWindow) {
            return null;
        }

        public void dismissPopupWindow(DDPopupWindow ddPopupWindow) {
            
        }

        public boolean canShow(DDPopupWindowShowObject ddPopupWindowShowObject) {
            return false;
        }
    }

    public Object showType;

    public static Object SHOW_TYPE;

    public Object bizId;

    public Object data;

    public Object windowCreator;
}
