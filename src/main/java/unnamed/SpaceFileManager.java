package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

/** The state of chat space files on this device. */
public final class SpaceFileManager {

    private static final SpaceFileManager INSTANCE = new SpaceFileManager();

    private SpaceFileManager() {
    }

    public static SpaceFileManager getInstance() {
        return INSTANCE;
    }

    /** A file is blocked while its security check runs or after the check denied it. */
    public boolean isBlocked(SpaceDo spaceDo) {
        return FilePreviewChecks.isChecking(spaceDo) || FilePreviewChecks.isCheckDenied(spaceDo);
    }
}
