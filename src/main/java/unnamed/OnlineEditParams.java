/*
 * A plain holder for one online-edit request. Every field is public, set by the caller and never
 * checked here.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

/** A chat file to edit online. */
public class OnlineEditParams {
    public String conversationId;
    public int editMode;
    public String fileId;
    public String spaceId;
    public String messageId;
    public Bundle extras;
    public long lastEditTime;
    public int messageType;
    public int spaceType;
    public String fileName;
    public boolean encrypted;
    public Map<String, String> sourceParams;
}
