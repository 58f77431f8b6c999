package unnamed;

/** A cast code used recently; two entries are the same when their codes are. */
public final class RecentCode {
    public final String code;

    public RecentCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecentCode && android.text.TextUtils.equals(code, ((RecentCode) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
