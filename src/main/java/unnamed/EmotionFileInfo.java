package unnamed;

/** Where an emotion's image lies on the device. */
public class EmotionFileInfo {
    public String localPath;
}
