package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.base.badge.notify.IBadgeUpdateListener;
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Documents entrance. It opens a configured URL, and its badge is summed from badges whose slot
 * keys include "imheader_doc".
 */
@RegisterPlugin("im_session_dingKitBar_doc")
public class DocEntrancePlugin extends BaseEntrancePlugin implements IBadgeUpdateListener {

    private final EntranceItem entranceItem = new EntranceItem();
    private String actionUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=5000000000150577&ddMode=push&mainTask=true&page=pages%2Fihome%2Findex%3Ffrom%3Dim_top_entry";
    private boolean hasOrgSwitch;
    private boolean useMiniApp;
    private boolean docExists = true;
    /**
     * Read once at construction. When true, config loads lazily on the first click. Otherwise it
     * loads in init.
     */
    private boolean configEnabled = ImGrayUtil.isSessionStartOpt();

    private BroadcastReceiver orgSwitchReceiver;
    private final List<BadgeBaseObject> badgeList = new ArrayList<>(8);

    boolean badgeUpdated;
    private boolean configApplied;

    public DocEntrancePlugin() {
        super();
        // pluginFlags is shared through BaseEntrancePlugin, so DingKitBarManager and other plugins
        // can see this flag.
        pluginFlags.put("isDocPluginExist", true);
    }

    @Override
    public final void init() {
        // True only if another plugin put "isAttendancePluginExist" before this init. When false,
        // isVisible ignores "isDocShow".
        docExists = pluginFlags.containsKey("isAttendancePluginExist");
        if (!configEnabled) {
            loadConfig();
        }
        entranceItem.icon = new Iconfont(Resources2.StringIds.icon_XDS_Documents);
        entranceItem.title = host.getActivity().getString(Resources2.StringIds.dt_common_document);
        hasOrgSwitch = ContactInterface.getInstance().isOrgSwitchEnabled();
        if (ImGrayUtil.isHeaderDocBadgeEnabled()) {
            // Registered before the initial fetch below. Once onUpdate has run, badgeUpdated keeps
            // the older fetch result from overwriting it.
            BadgeUpdateRegistry.INSTANCE.addListener(this);
        }
        if (hasOrgSwitch) {
            orgSwitchReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    ImLogger.logInfo("DocBadgeManager", "switchDocOrgUnderGlobal, orgId=" + DocOrgManager.getCurrentOrgId());
                    // Refetches after an org change. matchesDocBadge filters against the doc org
                    // id.
                    DocBadgeRpc.fetchDocBadges(null);
                }
            };
            IntentFilter filter = new IntentFilter("action_key_select_org_id_change");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(orgSwitchReceiver, filter);
        }
        if (ImGrayUtil.isHeaderDocBadgeEnabled()) {
            DocBadgeProvider.INSTANCE.getBadgesBySlotKey("imheader_doc", new SafeCallback<List<BadgeBaseObject>>() {
                @Override
                public final void onSuccess(List<BadgeBaseObject> badgeList) {
                    if (!badgeUpdated) {
                        refreshBadges(badgeList);
                    }
                }
            });
        }
    }

    @Override
    public boolean isVisible() {
        boolean enabled = FeatureSwitch2.isEnabled("docs");
        if (!enabled) {
            return false;
        }

        // hide from the fourth position on when the screen is narrower than 360dp
        if (!ImGrayUtil.isFixDingKitBarDocShowStatus()) {
            int preCalculateShowIndex = getPreCalculateShowIndex();
            // Index 3 is the fourth slot, counting from zero.
            if (preCalculateShowIndex >= 3) {
                float screenWidthInDp = ActivityUtils.pxToDp(null, ActivityUtils.getScreenWidthPx(null));
                if (screenWidthInDp < 360) {
                    return false;
                }
            }
        }

        // A missing flag reads as false, so while docExists is true the entrance stays hidden
        // until "isDocShow" is set.
        boolean isDocShow = NumberParser.getBooleanOrDefault((Boolean) pluginFlags.get("isDocShow"), false);
        return !docExists || isDocShow;
    }

    @Override
    public EntranceItem getEntranceItem() {
        return entranceItem;
    }

    @Override
    public void onShow(View v) {
        if (ActivityUtils.isForeground(AppContextHolder.getInstance().getContext())) {
            SpmTracker.getInstance().exposureManual("Chat_List", "im_conversation_top_entry_doc_exposure", null);
        }
    }

    @Override
    public void onClick(View v) {
        ImLogger.logInfo("DingKitBarDocPlugin", "Doc tab onclick");
        if (configEnabled && !configApplied) {
            loadConfig();
            // Makes the lazy load happen at most once.
            configApplied = true;
        }
        if (useMiniApp) {
            try {
                Uri uri = Uri.parse(actionUrl);
                // Opens in a panel only on a pad, and only when the URL's target parameter is not
                // "fullScreen".
                boolean openWithPanel = !TextUtils.equals(UriUtils.getQueryParam(uri, "target"), "fullScreen") && DeviceUtil.isPad();
                Bundle options = new Bundle();
                options.putBoolean("intent_key_open_with_panel", openWithPanel);
                options.putString("intent_key_env_for_panel", "im_shortcut");
                MainModuleInterface.getInstance().openUri(host.getActivity(), uri, options);
            } catch (Throwable e) {
                ImLogger.logInfo("DingKitBarDocPlugin", "open uri failed. " + e);
                return;
            }
        } else {
            ActivityLauncher.openUrl(host.getActivity(), actionUrl);
        }
        // Not reached when opening the URI threw above.
        StatTracker.track("im_conversation_top_entry_doc_click");
    }

    @Override
    public void onUpdate(List<? extends BadgeBaseObject> list) {
        badgeUpdated = true;
        refreshBadges(list);
    }

    /**
     * The Android key wins, and a non-empty value there turns on useMiniApp. If both keys are
     * empty, or "action_url" is missing, actionUrl is unchanged. Invalid JSON is logged and
     * actionUrl is kept.
     */
    private void loadConfig() {
        String value = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "im", "home_top_entry_doc_cfg_android", "");
        if (TextUtils.isEmpty(value)) {
            value = GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "im", "home_top_entry_doc_cfg", "");
        } else {
            useMiniApp = true;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            actionUrl = json.optString("action_url", actionUrl);
        } catch (JSONException e) {
            ImLogger.logInfo("DingKitBarDocPlugin", "parse config failed. " + e);
        }
    }

    /**
     * A badge with org id 0 or less matches any org. Otherwise it must equal the current doc org
     * id.
     */
    private static boolean matchesDocBadge(BadgeBaseObject badge) {
        long orgId = badge.getOrgId();
        List<String> slotKeyList = badge.getSlotKeys();
        if (CollectionUtils.isEmpty(slotKeyList)) {
            return false;
        }
        if (!slotKeyList.contains("imheader_doc")) {
            return false;
        }
        if (orgId > 0L) {
            long docOrgId = DocOrgManager.getDocOrgId();
            if (orgId != docOrgId) {
                return false;
            }
        }
        return true;
    }

    private void refreshBadges(List<? extends BadgeBaseObject> list) {
        if (!CollectionUtils.isEmpty(list)) {
            // Entries equal to incoming ones are replaced and moved to the end. A null or empty
            // list only refilters what is already stored.
            badgeList.removeAll(list);
            badgeList.addAll(list);
        }
        // Refiltering the whole list drops stored badges that no longer match, for example after
        // an org switch.
        Iterator<BadgeBaseObject> iterator = badgeList.iterator();
        while (iterator.hasNext()) {
            BadgeBaseObject badge = iterator.next();
            if (!matchesDocBadge(badge)) {
                iterator.remove();
            }
        }
        updateRedDot();
    }

    private void updateRedDot() {
        int totalNumber = 0;
        int redNumberType = 0;
        for (BadgeBaseObject docBadge : badgeList) {
            totalNumber += docBadge.getNumber();
            // The count is the sum of all numbers, so 2 and 3 give 5. badgeType becomes 1 if any
            // badge has NUM style.
            if (docBadge.getStyle() == BadgeBaseObject.Style.NUM) {
                redNumberType = 1;
            }
        }
        entranceItem.count = totalNumber;
        entranceItem.badgeType = redNumberType;
        host.refresh();
        ImLogger.logInfo("DingKitBarDocPlugin", "refreshRedDotNumber, number=" + entranceItem.count);
    }

    @Override
    public void destroy() {
        if (ImGrayUtil.isHeaderDocBadgeEnabled()) {
            BadgeUpdateRegistry.INSTANCE.removeListener(this);
        }
        // The receiver exists only if hasOrgSwitch was true at init.
        if (hasOrgSwitch && orgSwitchReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orgSwitchReceiver);
            orgSwitchReceiver = null;
        }
    }
}
