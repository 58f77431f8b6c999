package unnamed;

/**
 * 标签控制
 */
public final class TagCodeChecker {

    /**
     * Only codes 12 and 13 return true; every other value returns false.
     */
    public static boolean isSupportedCode(int tagCode) {
        return tagCode == 12 || tagCode == 13;
    }

    /** The picker's action 2 chooses a department's managers. */
    public static boolean isDeptChooseAction(int chooseAction) {
        return chooseAction == 2;
    }
}
