/*
 * Gives HeaderManager a factory that maps each header type to its view holder: two select-all
 * holders and three set-up guides. Each holder is built with the activity, the parent view group
 * and the header callback. The activity and list view are passed straight to HeaderManager.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.user.contact.organization.orgcontact.header.SelectAllHeaderHolder;
import com.alibaba.android.user.contact.organization.orgcontact.header.SelectAllLabelHeaderHolder;
import com.alibaba.android.user.manager.header.HeaderType;

/** The headers of an organisation's member list: select-all and the set-up guides. */
public final class ContactHeaderManager extends HeaderManager {

    public ContactHeaderManager(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    protected HeaderViewFactory createHeaderFactory() {
        return new HeaderViewFactory() {
            @Override
            public HeaderViewHolder createHeader(Activity activity, ViewGroup viewGroup, HeaderType headerType, HeaderCallback callback) {
                // Each supported HeaderType has its own case. A new header type needs a case here,
                // or the factory gives no holder for it.
                switch (headerType) {
                    case CONTACT_SELECT_ALL:
                        return new SelectAllHeaderHolder(activity, viewGroup, callback);
                    case CONTACT_LABEL_SELECT_ALL:
                        return new SelectAllLabelHeaderHolder(activity, viewGroup, callback);
                    case CONTACT_GUIDE_SET_MANAGER:
                        return new SetManagerGuide(activity, viewGroup, callback);
                    case CONTACT_GUIDE_CREATE_DEPT:
                        return new CreateDeptGuide(activity, viewGroup, callback);
                    case CONTACT_ECOLOGICAL_ORG_UPGRADE_GUIDE:
                        return new UpgradeGuide(activity, viewGroup, callback);
                    // Any type not listed returns null, so the factory builds no header for it.
                    default:
                        return null;
                }
            }
        };
    }
}
