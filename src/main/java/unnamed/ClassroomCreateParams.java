package unnamed;

import com.alibaba.android.mozisdk.conf.ConfPreset;

import java.util.List;

/** A conference to be created as an online classroom, handed over to the classroom module. */
public class ClassroomCreateParams {
    /** Conversation the conference is started from. */
    public String fromCid;
    public List<Long> calleeList;
    public String extInfo;
    public String confTitle;
    public ConfPreset confPreset;
    public String room;
    public String mediaId;
    public String mediaFileType;
}
