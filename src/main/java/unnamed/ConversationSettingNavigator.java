package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.im.Conversation;

/**
 * Opens a conversation's settings page by its URL, with the conversation's id: the app's own
 * settings screen where one answers the URL, else the settings web page.
 */
public final class ConversationSettingNavigator {

    private ConversationSettingNavigator() {
    }

    public static void navigate(Activity activity, String url, Conversation conversation, Bundle params) {
        final Bundle args = params == null ? new Bundle() : params;
        String fullUrl = UrlUtils.appendQuery(url, java.util.Collections.singletonMap("cid", conversation.conversationId()));
        args.putString("url", fullUrl);
        args.putString("cid", conversation.conversationId());
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)).setPackage(activity.getPackageName());
        if (page.resolveActivity(activity.getPackageManager()) != null) {
            ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(activity).to(fullUrl, intent -> intent.putExtras(args));
            return;
        }
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, args);
    }
}
