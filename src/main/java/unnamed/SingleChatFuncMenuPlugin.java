/*
 * Builds the function row in one-to-one chat settings. createView inflates the layout once, builds
 * a FuncMenuAdapter over it and fills it from the getFuncItems slot. setVisible(true) is called
 * only when that list is nonempty. This class's getFuncItems returns null, so only a subclass that
 * supplies items gets them shown.
 */
package unnamed;

import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

@RegisterPlugin(value = "im_single_conversationSetting_menu_func_plugin", cacheType = PluginCacheType.NO_CACHE, description = "单聊设置里面的功能插件")
public class SingleChatFuncMenuPlugin extends BaseSettingMenuPlugin {

    private FuncMenuAdapter funcMenu;

    @Override
    public final View createView() {
        // The cached contentView makes repeat calls return the same view without rebuilding the
        // adapter or reloading the items.
        if (null != contentView) {
            return contentView;
        }

        inflateView(ImR.layout.single_con_setting_menu_item_func);
        funcMenu = new FuncMenuAdapter(chatContext.activity, contentView);

        List<FuncMenuItem> items = getFuncItems();
        if(!CollectionUtils.isEmpty(items)){
            // The adapter gets the conversation and host plugin along with the items.
            funcMenu.setData(chatContext.conversation,chatContext.plugin, items);
            funcMenu.setVisible(true);
        }
        return contentView;
    }

    @Override
    public final int getLayoutId() {
        return ImR.layout.single_con_setting_menu_item_func;
    }

    @Slot
    List<FuncMenuItem> getFuncItems(){
        return null;
    }

}
