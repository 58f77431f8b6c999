/*
 * Reports whether the user's default organisation is in the education industry. It compares the
 * industry description to "education" regardless of case. The one instance sits in the holder
 * class and is created when that class is first used.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.utils.UserUtils;

/** Whether the signed-in user belongs to a school: the main organisation's industry is education. */
public final class EduHelper {

    public static final class InstanceHolder {
        private static final EduHelper INSTANCE = new EduHelper();

        private InstanceHolder() {
        }

        public static EduHelper getInstance() {
            return INSTANCE;
        }
    }

    private EduHelper() {
    }

    public boolean isEdu() {
        OrgEmployeeExtensionObject main = UserUtils.getDefaultOrgEmployee();
        // A missing default organisation or organisation detail counts as not education.
        return main != null && main.orgDetail != null && "education".equalsIgnoreCase(main.orgDetail.industryDesc);
    }
}
