/*
 * Plain holder of a code, a name and a list of string items.
 */
package unnamed;

import java.util.List;

public final class GroupInfoObject {
    public String code;
    public List<String> items;
    public String name;
}
