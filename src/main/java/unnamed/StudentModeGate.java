package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/** Whether the signed-in user is a student (a child of an education org). */
public final class StudentModeGate {
    private StudentModeGate() {
    }

    public static boolean isStudentMode() {
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        return profile != null && profile.tagCodes != null && profile.tagCodes.contains("edu_child");
    }
}
