package unnamed;

import java.util.LinkedHashMap;

/** Headers a request carries for the bot guard, by name. */
public class CorpIdFilter extends LinkedHashMap<String, String> {
}
