package com.alibaba.android.dingtalkbase;

public class DingtalkChooseBinder {
    public static final int MODE_CHOOSE = 1;

    public int mode;

    public static class Operation {
        public void operate(int requestCode, Object data1, Object data2) {
            
        }

        public int getResult() {
            return 0;
        }
    }

}
