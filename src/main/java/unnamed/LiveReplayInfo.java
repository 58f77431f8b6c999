package unnamed;

import java.io.Serializable;

/**
 * The minutes of a live replay: its uuid and where making it stands (1 transcribing, 3 ready to
 * read, 0 done before, other failed).
 */
public class LiveReplayInfo implements Serializable {
    public String flashMinutesUuid;
    public Integer status;
}
