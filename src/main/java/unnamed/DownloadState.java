/*
 * Mutable holder for one download's progress, install and update flags and its file path.
 */
package unnamed;

public final class DownloadState {

    public boolean downloading = false;

    public boolean installed = false;

    public boolean forceUpdate = false;

    public String filePath = null;

}
