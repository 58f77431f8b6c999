package unnamed;

/** The outcome of a permission request of {@link PermissionCallback} under another name. */
public abstract class PermissionCallback2 extends PermissionCallback {
}
