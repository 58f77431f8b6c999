/*
 * A plain data holder for a popup with no behaviour. It holds nested types for avatar data, a
 * button's text, style and click, and a content click, plus two async results for the avatar and
 * the detail.
 */
package com.alibaba.android.dingtalkbase.widgets.popup;

import android.text.SpannableString;
import android.view.View;

public class PopupDisplayAsyncObject {

    public enum ActionStyle {
        WHITE_BUTTON;
    }

    public static class AvatarData {
        public Object avatarInfo;
    }

    public static class ButtonAction {
        public SpannableString text;

        public Object style;

        public View.OnClickListener clickListener;
    }

    public static class ContentAction {
        public View.OnClickListener clickListener;
    }

    public static class DetailData {
    }

    public unnamed.AsyncResult avatarResult;

    public unnamed.AsyncResult detailResult;
}
