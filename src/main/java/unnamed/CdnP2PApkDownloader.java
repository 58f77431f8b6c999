/*
 * Downloads an update package through the peer-to-peer CDN downloader artifact and reports the
 * outcome to a single OnDownloaderListener. download builds a cache file name from a hash of the
 * URL plus the URL's file name. If a file of the expected size is already there, it finishes at
 * once; otherwise it empties the cache folder and starts a task whose callbacks forward progress,
 * success and errors. The id of the last started task is kept for cancelDownload, and callbacks
 * that arrive while no listener is set are dropped.
 */
package unnamed;

import android.app.Application;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.p2p.CdnP2PDownloadParam;
import com.alibaba.doraemon.impl.p2p.CdnP2PDownloader;
import com.alibaba.doraemon.impl.p2p.CdnP2PListener;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StorageUtils;
import com.selrovel.update.base.Downloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class CdnP2PApkDownloader implements Downloader
{
  private CdnP2PDownloader downloader;
  private String apkDir;
  private long taskId;
  private OnDownloaderListener listener;

  public CdnP2PApkDownloader()
  {
    this.downloader = ((CdnP2PDownloader)Doraemon.getArtifact("XCDNFILEDOWNLOADER"));
  }

  @Override
  public final void setListener(OnDownloaderListener listener)
  {
    this.listener = listener;
  }

  /**
   * Resolves the cache folder once and memoizes it in apkDir. With the target-30 feature on,
   * StorageUtils supplies an app-specific external folder; otherwise xcdn_apk is appended to the
   * external cache dir.
   */
  private String getApkDir()
  {
    if (this.apkDir == null)
    {
      Application application = AppContextHolder.getInstance().getApplication();
      if (CommonUtils.isTarget30FeatureEnable(application))
        this.apkDir = StorageUtils.getExternalFilesDir(application, "general", "xcdn_apk", StorageUtils.FileType.OTHER);
      else
        this.apkDir = (application.getExternalCacheDir().getAbsolutePath() + "/" + "xcdn_apk");
    }
    return this.apkDir;
  }

  @Override
  public final void download(String url, String savePath, long fileSize)
  {
    try
    {
      String hash = HashUtils.digest(url);
      // The name is hash@lastPathSegment: for example, a URL ending in /pkg/app.apk gives
      // <hash>@app.apk. Two URLs with the same file name therefore still map to different files.
      final File apkFile = new File(getApkDir(), hash + "@" + new File(new URL(url).getFile()).getName());
      // Length is the only check here: an existing file of equal size is reported as finished
      // without downloading again.
      if ((apkFile.exists()) && (apkFile.length() == fileSize))
      {
        notifyDownloadFinish(apkFile);
        return;
      }
      File dir = new File(getApkDir());
      if (!dir.exists())
      {
        if (!dir.mkdirs())
        {
          notifyDownloadError(2004, String.format("%s make failed", new Object[] { dir.getAbsolutePath() }));
          return;
        }
      }
      else
      {
        // clear files left over from earlier downloads
        File[] files = dir.listFiles();
        // listFiles can return null, for example on an I/O error; the clearing step is then
        // skipped and the download goes ahead.
        if (files != null)
          for (File oldFile : files)
            if (oldFile != null)
              com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(oldFile);
      }
      Logger.log("update_tag", null, StringUtils.concat(new String[] { "xcdn download add " + url }));
      // Only the latest task id is kept, so if download is called again before an earlier task
      // ends, cancelDownload can stop just the newer task.
      this.taskId = this.downloader.download(url, apkFile.getPath(), new CdnP2PDownloadParam(12).httpSupport(true).useBackupStorage(true), new CdnP2PListener()
      {
        @Override
        public final void onStart()
        {
          Logger.log("update_tag", null, StringUtils.concat(new String[] { "xcdn download start" }));
        }

        @Override
        public final void onProgress(int progress)
        {
          if (CdnP2PApkDownloader.this.listener != null)
            CdnP2PApkDownloader.this.listener.onDownloadProgress(progress);
        }

        @Override
        public final void onDownloadSuccess()
        {
          CdnP2PApkDownloader.this.notifyDownloadFinish(apkFile);
          Logger.log("update_tag", null, StringUtils.concat(new String[] { "xcdn download success" }));
        }

        @Override
        public final void onDownloadError(int errorCode)
        {
          CdnP2PApkDownloader.this.notifyDownloadError(errorCode, "");
          Logger.log("update_tag", null, StringUtils.concat(new String[] { "xcdn download error" + errorCode }));
        }
      });
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      notifyDownloadError(2003, String.format("%s is not right url", new Object[] { url }));
    }
  }

  private void notifyDownloadFinish(File file)
  {
    if (this.listener != null)
      this.listener.onDownloadFinish(file.getAbsolutePath());
  }

  private void notifyDownloadError(int errorCode, String message)
  {
    if (this.listener != null)
      this.listener.onDownloadError(errorCode, message);
  }

  @Override
  public final void cancelDownload()
  {
    if (this.downloader != null)
      this.downloader.cancel(this.taskId);
  }
}
