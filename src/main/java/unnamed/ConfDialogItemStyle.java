package unnamed;

/** A row of a meeting's list dialog: as an ordinary row, in the meeting's theme when it has one. */
public class ConfDialogItemStyle extends DefaultItemStyle {
}
