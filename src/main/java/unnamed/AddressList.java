/*
 * Holds address strings, either one address in a new linked list or a caller's list kept as given.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class AddressList {
    public List<String> addresses;

    public AddressList(String address) {
        this.addresses = new LinkedList();
        this.addresses.add(address);
    }

    public AddressList(List<String> addresses) {
        this.addresses = addresses;
    }
}
