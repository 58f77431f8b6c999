/*
 * Opens the people picker by putting the choose request into a Bundle and handing it to
 * ContactInterface.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;

/** Opens the contact pages. */
public final class ContactNavigator {

    private ContactNavigator() {
    }

    /** The people picker, on the request. */
    public static void openChooseContact(Activity activity, ContactChooseRequest request) {
        Bundle args = new Bundle();
        // The request is stored under this key, and it must be Serializable to go in the bundle.
        args.putSerializable("intent_key_contact_choose_request", request);
        ContactInterface.getInstance().startContactChoose(activity, args);
    }
}
