package com.alibaba.lightapp.runtime.ariver;

/** Starts the newer (ariver) mini-app container; knows whether its framework is set up. */
public final class TheOneLauncher {
    private static final TheOneLauncher INSTANCE = new TheOneLauncher();
    private volatile boolean frameworkInited;

    public static TheOneLauncher getInstance() {
        return INSTANCE;
    }

    public boolean isFrameworkInited() {
        return frameworkInited;
    }

    /** Marks the framework as set up; the requests queued until then may be flushed. */
    public void setFrameworkInited(boolean inited) {
        frameworkInited = inited;
    }

    /** Starts the node's app in a mini-app host activity; false when no host can start it. */
    public static boolean launch(android.app.Activity activity, com.alibaba.lightapp.runtime.ariver.node.TheOneH5AppNode node,
            String scene, String source) {
        Object provider = dingtalk.alipay.mobile.nebula.util.H5Utils.getProvider(
                dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider.class.getName());
        if (activity == null || node == null || node.getAppId() == null
                || !(provider instanceof dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider)) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent();
        if (node.getStartParams() != null) {
            intent.putExtras(node.getStartParams());
        }
        intent.putExtra("appId", node.getAppId());
        ((dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider) provider).handlerStartActivity(activity, intent);
        return true;
    }
}
