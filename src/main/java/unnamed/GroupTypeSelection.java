package unnamed;

/** The kind of group picked on the create screen: its org type, name and scene (type 3 a scene group). */
public class GroupTypeSelection {
    public long orgType;
    public String name;
    public int type;
    public String sceneGroupCode;
}
