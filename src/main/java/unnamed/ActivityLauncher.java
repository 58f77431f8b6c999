package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** Opens the pages the IM screens lead to. */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** A web page, in the app's web view. */
    public static void openUrl(Activity activity, String url) {
        openUrl(activity, url, false);
    }

    public static void openUrl(Activity activity, String url, boolean noLogin) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        if (noLogin) {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, args);
        } else {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, args);
        }
    }

    /** Request code of the avatar picker. */
    public static final int REQUEST_PICK_AVATAR = 1001;

    /** A group member's profile page. */
    public static void startMemberProfile(com.alibaba.wukong.im.Conversation conversation, Activity activity,
                                          com.alibaba.android.dingtalk.userbase.model.UserProfileObject user) {
        if (activity == null || user == null) {
            return;
        }
        com.alibaba.android.dingtalk.userbase.ContactInterface.a().a(activity, user.uid, true);
    }

    /** Picks an image for the group avatar; it comes back to the activity's onActivityResult. */
    public static void startAvatarPicker(Activity activity, String outputPath) {
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("output", outputPath);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.log("ActivityLauncher", "no image picker: " + e);
        }
    }

    /** The member picker for an @ (extras: conversation_id, activity_identify, intent_key_at_seed...). */
    public static void startAtSelect(android.content.Context context, Bundle bundle) {
        com.alibaba.android.dingtalk.userbase.ContactInterface.getInterfaceImpl()
                .startContactChoose(ActivityUtils.getActivity(context), bundle);
    }

    /** The people picker (extras: conversation_id, activity_identify, unchecked_users...). */
    public static void openUserPicker(Activity activity, Bundle args) {
        com.alibaba.android.dingtalk.userbase.ContactInterface.getInterfaceImpl().startContactChoose(activity, args);
    }

    /**
     * The group icon editor, opened with the last custom icon's text, colour and style; it answers
     * with the local broadcast "intent_action_im_save_edit_group_icon".
     */
    public static void openGroupIconEditor(Activity activity, String content, String color, int style) {
        if (activity == null) {
            return;
        }
        final Bundle args = new Bundle();
        args.putString("intent_key_icon_content", content);
        args.putString("intent_key_icon_color", color);
        args.putInt("intent_key_icon_style", style);
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://qr.app.example/page/group_icon_editor", new com.alibaba.doraemon.navigator.IntentRewriter() {
                    @Override
                    public android.content.Intent onIntentRewrite(android.content.Intent intent) {
                        return intent.putExtras(args);
                    }
                });
    }

    /** The app's notification settings. */
    public static void openNotifyManage(Activity activity) {
        if (activity != null) {
            activity.startActivity(CategoryHelper.notificationSettings(activity));
        }
    }

    /**
     * A conversation's chat screen, with the bundle's extras; clearTop brings a chat screen already
     * open back to the top, closing what is over it.
     */
    public static void openConversation(Activity activity, com.alibaba.wukong.im.Conversation conversation, Bundle args,
                                        boolean finishSelf, boolean clearTop) {
        if (activity == null || conversation == null) {
            return;
        }
        com.alibaba.android.dingtalkim.base.IMInterface.getInstance().navToChatPage(activity, conversation.conversationId(), args,
                clearTop ? intent -> intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP) : null);
        if (finishSelf) {
            activity.finish();
        }
    }

    /* Opens web pages in the web container, with the page params as the intent's extras. */

    private static final String MINI_APP_SCHEME = "dingtalk://dingtalkclient/action/open_mini_app";

    public static void launch(Context context, Bundle params) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtras(params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page with extra params. */
    public static void launchWithParams(Context context, Bundle bundle, Bundle params) {
        Bundle all = new Bundle(bundle);
        all.putAll(params);
        launch(context, all);
    }

    /** The link's query params as page params. */
    public static Bundle buildParams(Uri uri) {
        Bundle params = new Bundle();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** Opens the fallback of a link that cannot open: its fallbackUrl param, else the link itself. */
    public static void openFallback(Context context, Bundle bundle) {
        String url = bundle.getString("url");
        Uri uri = url == null ? null : Uri.parse(url);
        String fallback = uri != null && uri.isHierarchical() ? uri.getQueryParameter("fallbackUrl") : null;
        Bundle params = new Bundle(bundle);
        if (!TextUtils.isEmpty(fallback)) {
            params.putString("url", fallback);
        }
        launch(context, params);
    }

    /** Whether the link opens a mini app: the client scheme, or an http page wrapping one. */
    public static boolean isMiniAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(MINI_APP_SCHEME)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && uri.getScheme() != null && uri.getScheme().startsWith("http")
                && (uri.getQueryParameter("mini_app_scheme") != null || uri.getQueryParameter("micro_app_scheme") != null);
    }

    /** The link with surrounding blanks removed. */
    public static String getMiniAppUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** Whether the link is a document page (served from a "docs." host). */
    public static boolean isDocPageUrl(String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        return uri != null && uri.getHost() != null && uri.getHost().startsWith("docs.")
                && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    public static void openDocPage(Context context, String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        launch(context, params);
    }

    /**
     * Resolves an app link and opens what it names: a page's home url in the web container, a
     * mini app through the navigator; when it cannot be resolved, its fallback.
     */
    public static void openAppLink(final Context context, final String url) {
        AppLinkHandler.handleAppLink(url, context, new Callback<AppLinkInfo>() {
            @Override
            public void onSuccess(final AppLinkInfo info) {
                MainThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle params = new Bundle();
                        if (info instanceof MiniAppLinkInfo) {
                            params.putString("url", ((MiniAppLinkInfo) info).url);
                            RuntimeNavigator.open(context, params);
                            return;
                        }
                        String homeUrl = info instanceof AppLinkOpenInfo ? ((AppLinkOpenInfo) info).homeUrl
                                : info instanceof AppLinkPageInfo ? ((AppLinkPageInfo) info).homeUrl : null;
                        params.putString("url", TextUtils.isEmpty(homeUrl) ? info.getFallbackUrl() : homeUrl);
                        if (!TextUtils.isEmpty(params.getString("url"))) {
                            launch(context, params);
                        }
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                final Bundle params = new Bundle();
                params.putString("url", url);
                MainThreadHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFallback(context, params);
                    }
                });
            }

            @Override
            public void onProgress(AppLinkInfo info, int progress) {
            }
        });
    }

    /** Hands the conversation and the search id to the conversation search page. */
    public static final class ConversationSearchRewriter implements IntentRewriter {
        private final Conversation conversation;
        private final long searchId;

        public ConversationSearchRewriter(Conversation conversation, long searchId) {
            this.conversation = conversation;
            this.searchId = searchId;
        }

        @Override
        public Intent onIntentRewrite(Intent intent) {
            intent.putExtra("conversation", conversation);
            intent.putExtra("cid", conversation.conversationId());
            intent.putExtra("search_id", searchId);
            return intent;
        }
    }
}
