/*
 * Holds one group title string. toString labels it mTitle, for example
 * GroupTitleInfo{mTitle='Work'}.
 */
package unnamed;

public final class GroupTitleInfo {

    public String title;

    public GroupTitleInfo(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GroupTitleInfo{" +
               "mTitle='" + this.title + '\'' +
               '}';
    }

}
