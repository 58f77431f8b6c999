package unnamed;

/**
 * Space types: 1 a user's private space, 2 an organisation's space, 3 a group chat's space; 0
 * when unknown. Read-only protection is offered in private spaces.
 */
public final class SpaceTypeUtil {
    public static final int UNKNOWN = 0;
    public static final int PERSONAL = 1;
    public static final int ORG = 2;
    public static final int GROUP = 3;

    private SpaceTypeUtil() {
    }

    /** The space type a model's own type number names. */
    public static int resolve(int spaceTypeBelong) {
        return spaceTypeBelong >= PERSONAL && spaceTypeBelong <= GROUP ? spaceTypeBelong : UNKNOWN;
    }

    /** The dentry's own space type when it has one, else spaceType. */
    public static int resolve(Integer dentrySpaceType, int spaceType) {
        int own = dentrySpaceType == null ? UNKNOWN : resolve(dentrySpaceType);
        return own != UNKNOWN ? own : resolve(spaceType);
    }

    public static int toSpaceType(int spaceTypeBelong) {
        return resolve(spaceTypeBelong);
    }

    public static boolean isPersonalSpace(int spaceType) {
        return spaceType == PERSONAL;
    }

    public static boolean supportsReadOnly(int spaceType) {
        return isPersonalSpace(spaceType);
    }

    /** The space type a link's type text names; UNKNOWN for none. */
    public static int resolveType(String spaceType) {
        return resolve((int) NumberParser.parseLong(spaceType, UNKNOWN));
    }
}
