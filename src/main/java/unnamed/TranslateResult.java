package unnamed;

/** A message's text as sent and its translation (null when it has none). */
public final class TranslateResult {
    public String text;
    public String translation;
}
