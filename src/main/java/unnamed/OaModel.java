package unnamed;

import java.io.Serializable;

/** A row's badge: its style, text and whether it shows. */
public class OaModel implements Serializable {
    public int style;
    public String text;
    /** The number a number badge shows. */
    public int count;
    public boolean visible;
    /** False for an ad model that must not show. */
    public boolean valid;
}
