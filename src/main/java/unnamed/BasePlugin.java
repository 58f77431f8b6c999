package unnamed;

/**
 * Base of module entry points handed out by the plugin registry: the framework's
 * {@link com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin} under the name the
 * module code uses.
 */
public abstract class BasePlugin extends com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin {
}
