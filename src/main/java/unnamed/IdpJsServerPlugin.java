/*
 * Registers the bundle's JS service plugin. a() maps get.idp.callback to a new IdpCallbackModule,
 * and b() creates the set.callbackurl subject, logs it and registers it.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = {"bamcountrygardenbundle"}, value = "idpJsServer")
public class IdpJsServerPlugin extends JsServicePlugin {

    // This stays null until b() runs and is replaced on each b() call.
    public static SetCallbackUrlSubject subject;
    @Override
    public final void a() {
        a("get.idp.callback", new IdpCallbackModule());
    }

    @Override
    public final void b() {
        //开启一个通道
        subject = new SetCallbackUrlSubject();
        String msg = "实体1："+subject;
        BundleApp.getHostContext().getService(LogService.class).warning("bamcountrygardenbundlelog", msg);
        a(subject);
    }


}
