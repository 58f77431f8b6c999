package unnamed;

import java.io.File;

/** Where the downloaded emotions (stickers) are kept: a folder of the app's files. */
public final class EmotionPathManager {
    private static final EmotionPathManager INSTANCE = new EmotionPathManager();

    private EmotionPathManager() {
    }

    public static EmotionPathManager getInstance() {
        return INSTANCE;
    }

    public String getEmotionDirPath() {
        return new File(AppContextHolder.getInstance().getContext().getFilesDir(), "emotion").getPath();
    }
}
