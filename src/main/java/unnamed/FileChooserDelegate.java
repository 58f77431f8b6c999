/*
 * Serves a WebView's file inputs. onShowFileChooser or openFileChooser first answers any callback
 * still waiting with null, then stores the new one and opens a GET_CONTENT picker; openCamera
 * instead captures to a FileProvider uri kept in cameraUri. onActivityResult matches the request
 * code, hands the chosen uri to whichever callback waits and clears both. destroy answers a
 * pending callback with null and drops the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks files for a web page's file inputs: opens the system picker or the camera and hands the
 * chosen uris (or null when cancelled) to the page's waiting callback.
 */
public class FileChooserDelegate {
    public static final int REQUEST_CHOOSE_FILE = 0x2001;

    private Activity activity;
    private ValueCallback<Uri[]> filesCallback;
    private ValueCallback<Uri> fileCallback;
    /** Where the camera writes the photo it takes, until its result comes. */
    private Uri cameraUri;

    public FileChooserDelegate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void onShowFileChooser(ValueCallback<Uri[]> callback) {
        cancel();
        filesCallback = callback;
        showChooseFileDialog(true, true);
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        cancel();
        fileCallback = callback;
        showChooseFileDialog(true, true);
    }

    public void showChooseFileDialog(boolean showImageChoose, boolean showFileChoose) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(showImageChoose && !showFileChoose ? "image/*" : "*/*");
        start(intent);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity != null) {
            // The file name carries the current millisecond time, so each capture gets its own
            // file under the app's external pictures directory.
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent);
    }

    private void start(Intent intent) {
        // Without an activity nothing can be started, so the waiting callback is answered with
        // null rather than left pending.
        if (activity == null) {
            cancel();
            return;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE) {
            return;
        }
        // A result that is not OK gives null. An OK result prefers the picked data uri and falls
        // back to cameraUri, the photo the camera wrote, which stays null unless openCamera set
        // it.
        Uri uri = resultCode != Activity.RESULT_OK ? null : data != null && data.getData() != null ? data.getData() : cameraUri;
        cameraUri = null;
        if (filesCallback != null) {
            filesCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri);
        }
        filesCallback = null;
        fileCallback = null;
    }

    private void cancel() {
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        filesCallback = null;
        fileCallback = null;
    }

    public void destroy() {
        cancel();
        activity = null;
    }
}
