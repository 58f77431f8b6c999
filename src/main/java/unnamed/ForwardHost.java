package unnamed;

import android.view.View;

import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardBasePlugin;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The forward page's header: the items of the slot "im_forward_page_header_slot" (picking chats,
 * other ways to forward), the receivers view and the domains that filtered chats out.
 */
public class ForwardHost {

    public long menuSeed;
    public AdaptiveGridLayout headerLayout;
    public final RawConfig pluginRegistry = ConfigCenter.getInstance() == null ? null
            : ConfigCenter.getInstance().getConfig("im_forward_page_header_slot");
    public List<IMForwardBasePlugin> plugins = new ArrayList<>();
    public MessageRecipientsView recipientsView;
    public Set<String> filterDomains;

    /** Shows the header again after a search; it stays hidden while the slot has no items. */
    public void refreshHeader(boolean multipleMode) {
        if (headerLayout != null) {
            headerLayout.setVisibility(plugins.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
