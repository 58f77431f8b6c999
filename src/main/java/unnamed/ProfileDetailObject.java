/*
 * Plain holder of a profile detail's title, subtitle, description, icon URL and integer type.
 */
package unnamed;

public final class ProfileDetailObject {
    public String description;
    public String iconUrl;
    public String subtitle;
    public String title;
    public int type;
}
