// Stands in for the H5 (web/mini-app) container engine: a page's channel to its web content.
package dingtalk.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    void sendToWeb(String event, JSONObject data, H5CallBack callBack);
}
