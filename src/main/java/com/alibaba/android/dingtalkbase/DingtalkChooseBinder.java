package com.alibaba.android.dingtalkbase;

public class DingtalkChooseBinder {
    public static final int MODE_CHOOSE = 1;

    public int mode;

    /** Told of a result picked or unpicked on a page bound to this binder; single: one result is picked at a time. */
    public void onPick(Object data, boolean single) {
    }

    public static class Operation {
        public void operate(int requestCode, Object data1, Object data2) {
            
        }

        public int getResult() {
            return 0;
        }
    }

}
