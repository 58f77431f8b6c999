package unnamed;

import java.io.Serializable;

/** Lower push settings for a device that can not do better. */
public class DegradeLiveConfig implements Serializable {
    public int bitrate;
    public int bitrateHD;
    public int fps;
    public String resolution;
}
