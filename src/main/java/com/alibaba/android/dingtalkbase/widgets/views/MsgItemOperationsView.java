package com.alibaba.android.dingtalkbase.widgets.views;

public class MsgItemOperationsView {

    public static class OperationListener {
        public void onLeftClick() {
            
        }

        public void onMiddleClick() {
            
        }

        public void onRightClick() {
            
        }
    }

    public boolean getVisibility() {
        return false;
    }

    public void setVisibility(int p0) {
        
    }

    public void setOperationListener(Object p0) {
        
    }

    public void setOnClickListener(Object p0) {
        
    }

    public void hideMiddleOperation() {
        
    }

    public void hideRightOperation() {
        
    }

    public void updateDividers() {
        
    }

    public Object setOperationListener(OperationListener p0) {
        return null;
    }

    public void setLeftOperation(String p0, int p1) {
        
    }

    public void hideLeftOperation() {
        
    }

    public void setRightOperation(String p0, int p1) {
        
    }
}
