/*
 * Parses the dialog description sent with a refused request, once, in the constructor, into the
 * fields the dialog reads through the getters. Every field starts empty. So a null or empty detail
 * gives a dialog with an empty type, title and message and no buttons.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.dialog.RemoteConfigDialog;

import com.alibaba.android.mozisdk.utils.DDLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dialog the server sends along with a refused request (the error's detail), as JSON:
 * {"dialogType":"alert","title":..,"message":..,"buttons":[{"whichButton":-1,"buttonText":..,
 * "buttonSchema":..}]}. Unreadable text gives an empty type, which no dialog handler takes.
 */
public final class RemoteConfig implements RemoteConfigDialog.DataProvider {

    private String dialogType = "";
    private String title = "";
    private String message = "";
    private List<RemoteConfigDialog.ButtonAction> buttons = Collections.emptyList();

    public RemoteConfig(String detail) {
        if (StringUtils.isEmpty(detail)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(detail);
            dialogType = json.optString("dialogType", "");
            title = json.optString("title", "");
            message = json.optString("message", "");
            JSONArray array = json.optJSONArray("buttons");
            if (array != null) {
                List<RemoteConfigDialog.ButtonAction> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject button = array.getJSONObject(i);
                    // An empty buttonSchema is stored as null, so a button without a schema
                    // carries none. A missing whichButton reads as 0.
                    String schema = button.optString("buttonSchema", "");
                    list.add(new RemoteConfigDialog.ButtonAction(button.optInt("whichButton"),
                            button.optString("buttonText", ""), schema.isEmpty() ? null : schema));
                }
                buttons = list;
            }
        } catch (Exception e) {
            DDLog.e("RemoteConfig", "bad dialog config: " + e.getMessage());
            // Any parse error ends here, including an entry in buttons that is not an object. Only
            // the type is cleared, so a title or message read before the error stays, and the
            // empty type alone marks the config as unusable.
            dialogType = "";
        }
    }

    @Override
    public String getDialogType() {
        return dialogType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public List<RemoteConfigDialog.ButtonAction> getButtons() {
        return buttons;
    }
}
