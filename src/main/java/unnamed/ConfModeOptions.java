/*
 * Fetches conference mode options from a remote config call, turns the JSON into option
 * subclasses, and marks exactly one option as default. The default is chosen in this order: the
 * locally saved mode if it is not blocked, then the first option the server flags as default, then
 * the first option. saveDefaultMode writes the preference that the next fetch checks first.
 * filterByPlugins keeps only options whose type some mode plugin accepts.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.moban.interfaces.videoconf.IConfModePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议类型选项相关工具类，包括：
 *   - 拉取选项列表
 *   - 解析文案
 *   - 按插件过滤
 */
public final class ConfModeOptions {

    /**
     * When the entry feature is off, the callback gets success with null, not an empty list, so
     * callers must handle null.
     */
    public static void fetchPreviewConfig(final DDCallback<List<ConfModeOption>> callback) {
        if (!ConferenceFeatureFlags.isConfModeEntryEnabled()) {
            CallbackUtils.success(callback, null);
            return;
        }
        ConfRpcClient.getInstance().request("getPreviewConfig", new DDCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // parseOptions returns null for empty input, malformed JSON or a missing array; a
                // null or empty result skips default selection and is passed on unchanged.
                List<ConfModeOption> options = parseOptions(s);
                if (!CollectionUtils4.isEmpty(options)) {
                    ConfModeOption defaultOption = null;
                    // 优先拿本地缓存的上一次选中的mode
                    String defaultMode = PreferenceHelper.getString(KEY_DEFAULT_MODE);
                    for (ConfModeOption option : options) {
                        // 本地缓存的选项优先级最高
                        if (option != null && !option.isBlock && StringUtils.isEqual(defaultMode, option.type)) {
                            defaultOption = option;
                            break;
                        }
                    }
                    if (defaultOption == null) {
                        // 其次选择接口返回的默认项
                        for (ConfModeOption option : options) {
                            if (option != null && option.isDefault) {
                                defaultOption = option;
                                break;
                            }
                        }
                    }
                    if (defaultOption == null) {
                        // 再不行，选第一项
                        defaultOption = options.get(0);
                    }
                    // Rewrites every flag so that only the chosen option is default. For example,
                    // if the server marks "0" as default but "1" is saved and not blocked, then
                    // "0" ends up false and "1" ends up true.
                    for (ConfModeOption option : options) {
                        if (option != null) {
                            if (option == defaultOption) {
                                option.isDefault = true;
                            } else {
                                option.isDefault = false;
                            }
                        }
                    }
                }
                CallbackUtils.success(callback, options);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                CallbackUtils.fail(callback, errorInfo);
            }
        });
    }

    /**
     * A null option is ignored; the stored type is what fetchPreviewConfig compares against.
     */
    public static void saveDefaultMode(ConfModeOption option) {
        if (option == null) {
            return;
        }

        PreferenceHelper.putString(KEY_DEFAULT_MODE, option.type);
    }

    /**
     * 标记迁移弹窗已展示
     */
    public static void markMigrateDialogExposed() {
        PreferenceHelper.putBoolean(KEY_MIGRATE_DIALOG_EXPOSED, true);
    }

    /**
     * Returns null for empty input, a missing "options" array or a parse error. Otherwise it
     * returns a list, which can be empty, because non-object entries and unknown types are
     * skipped.
     */
    public static List<ConfModeOption> parseOptions(String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(s);
            JSONArray array = root.optJSONArray("options");
            if (array == null) {
                return null;
            }

            List<ConfModeOption> options = new LinkedList<>();
            for (int i = 0, count = array.length(); i < count; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }

                String type = object.optString("type");
                ConfModeOption option = null;
                if (!StringUtils.isEmpty(type)) {
                    switch (type) {
                        case TYPE_VIDEO:
                            option = new VideoConfModeOption();
                            break;
                        case TYPE_EDU:
                            // The online class option is added only when the slot loads a view; if
                            // not, the entry is skipped entirely.
                            ConfSlotHost host = ConfSlotHost.getInstance();
                            if (ViewSlotUtils.hasView(PluginLoader.loadSlot(host.slotContext,
                                    "slot_tele_conf_create_online_class_entry", host, "view",
                                    VirtualView.class, false))) {
                                option = new OnlineClassModeOption();
                            }
                            break;
                    }
                }
                if (option == null) {
                    continue;
                }

                option.type = type;
                option.introduction = object.optString("introduction");
                option.title = object.optString("title");
                // Missing keys fall back to the org.json defaults: false for booleans and an empty
                // string for strings.
                option.isDefault = object.optBoolean("isDefault");
                option.isBlock = object.optBoolean("isBlock");
                option.blockTips = object.optString("blockTips");

                options.add(option);
            }

            return options;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 根据ConfModeType过滤掉没有ModePlugin支持的conf mode
     */
    @Nullable
    public static List<ConfModeOption> filterByPlugins(@Nullable final List<ConfModeOption> options,
                                                       @Nullable  List<IConfModePlugin> plugins) {

        // Returns null, not an empty list, when either input is empty; if no option matches, the
        // result is an empty list.
        if (CollectionUtils.isEmpty(options) || CollectionUtils.isEmpty(plugins)) {
            return null;
        }

        List<ConfModeOption> matchModeOptions = new ArrayList<>();
        for (ConfModeOption option : options) {
            // Keeps the input order. An option stays if any plugin matches its type, and options
            // with an empty type are always dropped.
            if (matchesPlugin(option.type, plugins)) {
                matchModeOptions.add(option);
            }
        }
        return matchModeOptions;
    }

    private static boolean matchesPlugin(final String type,
                                        final List<IConfModePlugin> plugins) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (CollectionUtils.isEmpty(plugins)) {
            return false;
        }

        for (IConfModePlugin plugin : plugins) {
            if (plugin.isMatch(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type codes as they appear in the JSON "type" field.
     */
    private final static String TYPE_VIDEO = "0";
    private final static String TYPE_EDU = "1";

    private final static String KEY_DEFAULT_MODE = "default_conf_mode";
    private final static String KEY_MIGRATE_DIALOG_EXPOSED = "classroom_entrance_migrate_dialog_exposed";

}
