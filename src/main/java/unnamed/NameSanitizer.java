package unnamed;

/** Makes a name fit for one line: control characters (line breaks, tabs) become spaces, the ends are trimmed. */
public final class NameSanitizer {

    private NameSanitizer() {
    }

    public static String sanitize(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            builder.append(Character.isISOControl(c) ? ' ' : c);
        }
        return builder.toString().trim();
    }
}
