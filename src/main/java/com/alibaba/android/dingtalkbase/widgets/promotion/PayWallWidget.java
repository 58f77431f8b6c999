package com.alibaba.android.dingtalkbase.widgets.promotion;

public class PayWallWidget {

    public static class OnLoadListener {
        public void loadFailed(String p0) {
            
        }

        public void loadSuccess(boolean success) {
            
        }
    }

    public static class PayWallDataSource {
    }

    public static class PayWallPresenter {
    }

    public boolean hostContext;

    public PayWallPresenter presenter;

    public PayWallDataSource dataSource;
}
