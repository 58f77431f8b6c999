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
}
