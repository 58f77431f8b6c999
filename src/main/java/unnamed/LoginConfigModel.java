package unnamed;

import java.io.Serializable;

/** The login page's settings from the server. */
public final class LoginConfigModel implements Serializable {
    public Boolean showAlipayLogin;
    public Boolean showPadScan;
}
