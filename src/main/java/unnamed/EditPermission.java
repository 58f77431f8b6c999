package unnamed;

/** The edit rights on a file: editStatus 1 editable, -1 none; editLabel names the edit action. */
public class EditPermission {
    public int editStatus;
    public String editLabel;
}
