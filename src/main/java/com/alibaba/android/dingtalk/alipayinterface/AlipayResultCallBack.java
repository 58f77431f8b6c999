package com.alibaba.android.dingtalk.alipayinterface;

import android.os.Bundle;

/** Results of the Alipay SDK: a payment or an authorisation, with its status and memo. */
public interface AlipayResultCallBack {
    void onPayResult(String resultStatus, String memo, String result);

    void onAuthResult(String resultStatus, String memo, Bundle resultBundle);
}
