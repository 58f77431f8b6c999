package unnamed;

/** Styled texts of the app's resources. */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static CharSequence getText(int resId) {
        return AppContextHolder.getContext().getText(resId);
    }
}
