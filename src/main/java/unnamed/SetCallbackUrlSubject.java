/*
 * Subject the page listens to as set.callbackurl. sendToken wraps the given string as the token
 * field of a JSON object and pushes it to the page through success.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.dingtalk.extension.annotation.JSSubject;

import org.json.JSONException;
import org.json.JSONObject;

@JSSubject("set.callbackurl")
public final class SetCallbackUrlSubject extends CallbackPlugin {

    public void sendToken(String url) {
        String msg = "我通知了前端";
        logInfo(msg);
        JSONObject jsonObject = new JSONObject();
        //发送给前端
        try {
            // The parameter is sent unchanged as the token.
            String token = url;
            String msg1 = "推入回调TOKEN";
            logInfo(msg1);
            jsonObject.put("token", token);
        } catch ( JSONException e) {
            e.printStackTrace();
            String msg2 = "我通知了前端报错了："+e.toString();
            logInfo(msg2);
        }
        //通知 推入数据
        success(jsonObject);
    }


    private static void logInfo(String info){
        BundleApp.getHostContext().getService(LogService.class).warning("bamcountrygardenbundlelog", info);
    }

    @Override
    public String getName() {
        // This matches the JSSubject annotation value.
        return "set.callbackurl";
    }
}
