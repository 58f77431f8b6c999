package unnamed;

/** Hears the mail calendar's account: the one in use changed, one signed in or out. */
public interface AccountChangeListener {
    void onCurrentAccountChanged(String accountName);

    void onAccountLogin(String accountName);

    void onAccountLogout(String accountName);
}
