// Stands in for the H5 (web/mini-app) container engine: the answer of the web content.
package dingtalk.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject result);
}
