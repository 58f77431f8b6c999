/*
 * Holds one shared description of the step-data permission: its name and its group.
 */
package unnamed;

/** The step-data permission that the vivo assistant grants. */
public final class SportPermissionConfig {
    /**
     * Name "sport_step" in group "sport". The constructor is package-private, so code outside this
     * package can't make other instances.
     */
    public static final Permission sportPermission = new Permission("sport_step", "sport");

    private SportPermissionConfig() {
    }

    public static final class Permission {
        public final String permissionName;
        public final String permissionGroup;

        Permission(String permissionName, String permissionGroup) {
            this.permissionName = permissionName;
            this.permissionGroup = permissionGroup;
        }
    }
}
