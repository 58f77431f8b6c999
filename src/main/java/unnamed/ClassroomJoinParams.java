package unnamed;

import java.util.List;

/** A classroom conference to be joined, handed over to the classroom module. */
public class ClassroomJoinParams {
    public String confId;
    public String callerId;
    public List<String> activeConfMembers;
    public String extInfo;
    public String confTitle;
    public boolean closeMic;
    public boolean closeCamera;
    public boolean needPreJoin;
}
