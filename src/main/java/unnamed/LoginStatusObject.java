package unnamed;

import java.io.Serializable;

/** A change of the account's login state that the server tells after a login (e.g. on another device). */
public class LoginStatusObject implements Serializable {
    public int status;
    public String message;
}
