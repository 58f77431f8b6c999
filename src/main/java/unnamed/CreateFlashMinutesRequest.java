package unnamed;

import java.io.Serializable;

/** Asks for the minutes of a live replay: the live, its group and its length. */
public class CreateFlashMinutesRequest implements Serializable {
    /** The live's uuid. */
    public String uuid;
    public Long liveId;
    public String cid;
    public Long anchorId;
    public String title;
    public Long duration;
    public String bizType;
}
