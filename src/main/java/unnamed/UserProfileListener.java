/*
 * Fills in one UserIntimacyPushObject with profile data fetched for it and then redraws the search
 * results. On success it copies nick and avatar, and takes the name and department from the first
 * employee record whose orgId matches the contact's. It then refreshes the main list and, for a
 * ContactSearchContract.View, the recommend tab. A failure refreshes the same views without
 * changing the contact.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;
import com.alibaba.android.search.presenter.ContactSearchContract;

import java.util.Iterator;

final class UserProfileListener implements ApiEventListener {
    final UserIntimacyPushObject contact;
    final SearchContactPresenter presenter;

    UserProfileListener(SearchContactPresenter outer, UserIntimacyPushObject contact) {
        this.presenter = outer;
        this.contact = contact;
    }

    @Override
    public void onDataReceived(Object data) {
        UserProfileExtensionObject profileObj = (UserProfileExtensionObject) data;
        // Nothing happens when the view is gone or inactive, or when no profile arrived; the
        // contact then keeps its old fields and no refresh runs.
        if (this.presenter.view != null && this.presenter.view.isActive() && profileObj != null) {
            this.contact.nick = profileObj.nick;
            this.contact.avatar = profileObj.avatarMediaId;
            if (profileObj.orgEmployees != null) {
                Iterator it = profileObj.orgEmployees.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    OrgEmployeeExtensionObject orgEmployeeObj = (OrgEmployeeExtensionObject) it.next();
                    if (orgEmployeeObj != null && orgEmployeeObj.orgId == this.contact.orgId) {
                        // empName is first set to the org user name, which may be empty; when both
                        // names exist it becomes "name(nick)", e.g. orgUserName "name" and
                        // orgNickName "nick" give "name(nick)".
                        this.contact.empName = orgEmployeeObj.orgUserName;
                        if (!(TextUtils.isEmpty(orgEmployeeObj.orgUserName) || TextUtils.isEmpty(orgEmployeeObj.orgNickName))) {
                            this.contact.empName = String.format("%s(%s)", orgEmployeeObj.orgUserName, orgEmployeeObj.orgNickName);
                        }
                        // An empty department name leaves the existing depName in place.
                        if (!TextUtils.isEmpty(orgEmployeeObj.deptName)) {
                            this.contact.depName = orgEmployeeObj.deptName;
                        }
                        // only the first employee record of the contact's org is used
                        break;
                    }
                }
            }
            // The refresh runs even when no matching org record was found, since nick and avatar
            // may have changed.
            this.presenter.view.update(this.presenter.dataList);
            if (this.presenter.view instanceof ContactSearchContract.View) {
                ((ContactSearchContract.View) this.presenter.view).updateAllFragment(SearchGroupType.RECOMMEND, this.presenter.recommendModels);
            }
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (this.presenter.view != null && this.presenter.view.isActive()) {
            this.presenter.view.update(this.presenter.dataList);
            if (this.presenter.view instanceof ContactSearchContract.View) {
                ((ContactSearchContract.View) this.presenter.view).updateAllFragment(SearchGroupType.RECOMMEND, this.presenter.recommendModels);
            }
        }
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}
