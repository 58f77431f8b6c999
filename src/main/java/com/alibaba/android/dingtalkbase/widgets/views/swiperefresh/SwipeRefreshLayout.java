package com.alibaba.android.dingtalkbase.widgets.views.swiperefresh;

public class SwipeRefreshLayout {

    public static class OnRefreshListener {
        public void onRefresh() {
            
        }
    }

    public void setProgressViewOffset(int p0, int p1) {
        
    }

    public void setVisibility(int p0) {
        
    }
}
