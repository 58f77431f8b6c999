package com.alibaba.android.dingtalkbase.widgets.popup;

public class PopupDisplayAsyncObject {

    public enum ActionStyle {
        WHITE_BUTTON;
    }

    public static class AsyncResult {
    }

    public static class AvatarData {
        public Object avatarInfo;
    }

    public static class ButtonAction {
        public boolean text;

        public Object style;

        public boolean clickListener;
    }

    public static class ContentAction {
        public boolean clickListener;
    }

    public static class DetailData {
    }

    public AsyncResult avatarResult;

    public AsyncResult detailResult;
}
