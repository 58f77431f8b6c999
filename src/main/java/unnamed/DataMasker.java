package unnamed;

/** Masks personal numbers before they are logged or tracked. */
public final class DataMasker {

    private DataMasker() {
    }

    /** Keeps the first three and last four characters: "13800138000" -> "138****8000". */
    public static String mask(String value) {
        if (value == null || value.length() <= 7) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, 3));
        for (int i = 3; i < value.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - 4)).toString();
    }
}
