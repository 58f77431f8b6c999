/*
 * Runs a profile search by keyword behind a loading dialog and shows the hits in a web view.
 * searchProfiles shows the dialog and then starts the query. The listener dismisses the dialog on
 * success or error, unless the host activity is gone. A single non-null hit opens its own URL
 * directly. Otherwise the hits are published as JSON on a channel and a result-list page is
 * opened.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.listener.ILoadingDialog;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ProfileSearcher {

  /**
   * volatile is required by the double-checked lock in getInstance, so other threads never see a
   * half-built instance.
   */
  private static volatile ProfileSearcher instance;

  public static ProfileSearcher getInstance() {
    if (instance == null) {
      synchronized (ProfileSearcher.class) {
        if (instance == null) {
          instance = new ProfileSearcher();
        }
      }
    }
    return instance;
  }

  public final void searchProfiles(final ILoadingDialog dialog, String keywords) {
    ApiEventListener<List<SearchProfileResultObject>> apiListener =
        new ApiEventListener<List<SearchProfileResultObject>>() {

          @Override
          public final void onDataReceived(final List<SearchProfileResultObject> data) {
            // Returns early when the host activity is gone, so neither the dialog nor the web view
            // is touched after it closes.
            if (!TaskExecutor.isActivityAlive(dialog.getHostActivity())) {
              return;
            }
            dialog.iDismissLoadingDialog();
            // A null or empty result only closes the dialog, with no message to the user.
            if (ListUtils.isEmpty(data)) {
              return;
            }
            // A list holding just one null entry falls through to the list page instead of opening
            // a URL.
            if (data.size() == 1 && data.get(0) != null) {
              WebViewInterface.getInstance()
                  .openUrl(dialog.getHostActivity(), data.get(0).url, "");
            } else {
              JSONObject eventData = new JSONObject();
              // The list is published under "profileList" on the channel before the page is
              // opened.
              eventData.put("profileList", data);
              LightAppRuntimeReverseInterface.getInterfaceImpl()
                  .getUniqueChannel("c_type_search_profile_list").publish("c_profile_list", true, eventData);
              // The pre-release environment gets its own host for the result-list page.
              WebViewInterface.getInstance().openUrl(dialog.getHostActivity(),
                  EnvConfig.currentEnv == EnvConfig.preEnv ? "https://pre-h5.host.example/h5-search-result-list/index.html"
                      : "https://h5.host.example/h5-search-result-list/index.html",
                  "");
            }
          }

          @Override
          public final void onException(String errorCode, String reason) {
            if (!TaskExecutor.isActivityAlive(dialog.getHostActivity())) {
              return;
            }
            dialog.iDismissLoadingDialog();
            // The reason text from the failure is shown to the user as-is.
            TaskExecutor.showToast(reason);
          }

          @Override
          public final void onProgress(List<SearchProfileResultObject> object, int progress) {
          }
        };
    // The dialog is shown before the request starts, so both callbacks have a dialog to dismiss.
    dialog.iShowLoadingDialog();
    ContactInterface.getInstance().searchProfileByKeyword(keywords, apiListener);
  }
}
