package unnamed;

import android.content.Intent;

/**
 * A result the conference page got back from a page it opened, handed on to its toolbar views.
 */
public class ActivityResult {
    public Integer requestCode;
    public Integer resultCode;
    public Intent data;
}
