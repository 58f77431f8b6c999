package unnamed;

/**
 * Business limits of the conference: how many members may be selected (amount) and the tips shown
 * at that limit. Some callers read them as count and message.
 */
public class ConfBusinessData {
    public int amount;
    public String amountTips;
    public boolean businessOrgMember;

    public int getCount() {
        return amount;
    }

    public String getMessage() {
        return amountTips;
    }
}
