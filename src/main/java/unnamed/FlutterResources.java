/*
 * Each nested class mirrors one R group (style, layout, id) and copies one R value, so callers
 * reach the dialog container's resources through this class.
 */
package unnamed;

/**
 * Resource ids of the Flutter containers, taken from R.
 */
public final class FlutterResources {

    private FlutterResources() {
    }

    public static final class style {
        public static final int FlutterDialogTheme = R.style.FlutterDialogTheme;
    }

    public static final class layout {
        public static final int fragment_layout_dialog_flutter = R.layout.fragment_layout_dialog_flutter;
    }

    public static final class id {
        public static final int dialog_flutter_container = R.id.dialog_flutter_container;
    }
}
