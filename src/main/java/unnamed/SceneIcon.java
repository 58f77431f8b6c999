package unnamed;

/** The icon of a clock-in scene. */
public class SceneIcon {
    public String bizCode;
    public String iconUrl;
}
