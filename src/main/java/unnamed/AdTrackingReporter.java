/*
 * Reports ad exposure, click and conversion events by sending HTTP GET requests to tracking URLs,
 * each request on its own background thread. The public report methods look up URL lists in the
 * content's distribution trace through tracking keys held by the pendant or the author. When the
 * pendant's key or list is missing, the exposure, click and conversion paths fall back to single
 * URLs stored in the pendant's extraInfo map. Before sending, placeholder tokens are replaced with
 * the current time, the OAID when one is available, screen size, play progress or an action name.
 * Failures are logged and never thrown to the caller.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.circle.profession.idl.object.AdsRecordTrackingObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentPendantObject;
import com.alibaba.doraemon.Doraemon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public final class AdTrackingReporter {
   /**
    * Fallback exposure report read from extraInfo. showUrl is sent unchanged, while trackShowUrl
    * gets time and OAID filling; a null pendant, null extraInfo or disabled tracking sends
    * nothing.
    */
   private static void reportAdShow(ContentPendantObject pendant) {
      if (pendant != null && pendant.extraInfo != null && !AdConfig.isAdTrackingDisabled()) {
         try {
            String showUrl = (String)pendant.extraInfo.get("showUrl");
            String trackShowUrl = (String)pendant.extraInfo.get("trackShowUrl");
            if (!TextUtils.isEmpty(showUrl)) {
               uploadUrlAsync(showUrl);
            }

            // Only null is checked here; an empty trackShowUrl still reaches requestUrl, which
            // drops empty URLs.
            if (trackShowUrl != null) {
               uploadUrlAsync(fillTrackingParams(trackShowUrl));
            }
         } catch (Throwable e) {
            AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad show error:" + e);
         }

      }
   }

   /**
    * Fallback click report read from extraInfo. clickUrl gets screen size and progress tokens,
    * while trackClickUrl gets time and OAID tokens, so each URL only has its own set of
    * placeholders replaced.
    */
   private static void reportAdClick(ContentPendantObject pendant, float rate, float duration) {
      if (pendant != null && pendant.extraInfo != null && !AdConfig.isAdTrackingDisabled()) {
         try {
            String clickUrl = (String)pendant.extraInfo.get("clickUrl");
            String trackClickUrl = (String)pendant.extraInfo.get("trackClickUrl");
            if (clickUrl != null) {
               clickUrl = clickUrl.replace("__WIDTH__", String.valueOf(ActivityUtils.getScreenWidth(ResourceUtils.context))).replace("__HEIGHT__", String.valueOf(ActivityUtils.getScreenHeight(ResourceUtils.context)));
               // Progress tokens are filled only when both values are positive; otherwise
               // __P_DURATION__ and __P_RATE__ stay in the URL. Example: rate 50 and duration 30
               // give p_rate 0.5, so __P_RATE__ becomes "0.5" and __P_DURATION__ becomes "15.0".
               if (duration > 0.0F && rate > 0.0F) {
                  // rate is a percentage
                  float p_rate = rate / 100.0F;
                  clickUrl = clickUrl.replace("__P_DURATION__", String.valueOf(duration * p_rate)).replace("__P_RATE__", String.valueOf(p_rate));
               }

               uploadUrlAsync(clickUrl);
            }

            if (trackClickUrl != null) {
               long time = System.currentTimeMillis();
               // __TS__ takes milliseconds and __STS__ whole seconds by integer division, e.g.
               // 5500 ms gives "5500" and "5". Both use the same reading so they agree.
               trackClickUrl = trackClickUrl.replace("__TS__", String.valueOf(time)).replace("__STS__", String.valueOf(time / 1000L));
               String oaid = OaidProvider.getInstance().getOaid();
               // With no OAID the __OAID__ token is left in the URL rather than emptied.
               if (!TextUtils.isEmpty(oaid)) {
                  trackClickUrl = trackClickUrl.replace("__OAID__", oaid);
               }

               uploadUrlAsync(trackClickUrl);
            }
         } catch (Throwable e) {
            AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad click error:" + e);
         }

      }
   }

   /**
    * An empty or null action sends nothing, since it is needed to fill __ACTION__.
    */
   private static void reportAdConvert(ContentPendantObject pendant, String action) {
      if (pendant != null && pendant.extraInfo != null && !TextUtils.isEmpty(action)) {
         if (!AdConfig.isAdTrackingDisabled()) {
            try {
               String convUrl = (String)pendant.extraInfo.get("convUrl");
               if (convUrl != null) {
                  convUrl = convUrl.replace("__ACTION__", action);
                  uploadUrlAsync(convUrl);
               }
            } catch (Throwable e) {
               AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad conv error:" + e);
            }

         }
      }
   }

   /**
    * Each call starts a separate thread, so several uploads run in no set order and the caller
    * never waits for the network.
    */
   private static void uploadUrlAsync(String url) {
      if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
         AdLogger.log("CIRCLE_AD_UPLOAD", "do url upload: " + url);
      }

      ActivityUtils.createThread("CIRCLE_AD_UPLOAD").start(() -> {
         requestUrl(url);
      });
   }

   /**
    * Runs on the upload thread. Malformed URLs and network failures are caught by the inner
    * handler and logged; the outer catch covers any other Throwable.
    */
   private static void requestUrl(String url) {
      try {
         if (!TextUtils.isEmpty(url)) {
            HttpURLConnection conn = null;
            try {
               // The connection is opened through the security SDK's URL wrapper rather than
               // URL.openConnection directly.
               conn = (HttpURLConnection) com.alibaba.wireless.security.aopsdk.replace.java.net.URL.openConnection(new URL(url));
               conn.setRequestMethod("GET");
               // Connect and read each time out after 10 seconds, which bounds how long an upload
               // thread lives.
               conn.setReadTimeout(10000);
               conn.setConnectTimeout(10000);
               int responseCode = conn.getResponseCode();
               if (responseCode == 200) {
                  // The response body is read only for HTTP 200 outside release mode, and only for
                  // logging.
                  if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                     String result = readStream(conn.getInputStream());
                     AdLogger.log("CIRCLE_AD_UPLOAD", "url response: " + result);
                  }
               } else {
                  AdLogger.log("CIRCLE_AD_UPLOAD", "url response NOT OK: " + responseCode);
               }
            } catch (Exception e) {
               AdLogger.log("CIRCLE_AD_UPLOAD", "open conn error: " + e);
            } finally {
               // Disconnect runs on both success and failure so the connection is released on
               // every path that opened one.
               if (conn != null) {
                  conn.disconnect();
               }

            }
         }
      } catch (Throwable e) {
         AdLogger.log("CIRCLE_AD_UPLOAD", "url upload error: " + e);
      }

   }

   /**
    * Returns the body with line breaks dropped, since lines are appended without separators;
    * returns null for a null stream or a read failure.
    */
   private static String readStream(InputStream in) {
      if (in == null) {
         return null;
      } else {
         BufferedReader reader = null;

         try {
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
               sb.append(line);
            }

            return sb.toString();
         } catch (Exception e) {
            AdLogger.log("CIRCLE_AD_UPLOAD", "read input stream error:" + e);
            return null;
         } finally {
            // Both the raw stream and the reader are closed; close failures are only printed.
            try {
               in.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * Sends every non-null URL in the list after time and OAID filling. A null or empty list sends
    * nothing.
    */
   private static void uploadExposeUrls(List<String> exposeUrls) {
      if (!CollectionUtils.isEmpty(exposeUrls)) {
         Iterator iterator = exposeUrls.iterator();

         while(true) {
            String url;
            // The inner loop skips null entries, and the method exits through the return once the
            // iterator is exhausted.
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               url = (String)iterator.next();
            } while(url == null);

            // A failure on one URL is logged with that URL and the loop moves on to the rest.
            try {
               String filledUrl = fillTrackingParams(url);
               uploadUrlAsync(filledUrl);
            } catch (Throwable e) {
               AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad expose error:" + e + ", url:" + url);
            }
         }
      }
   }

   /**
    * List-based click upload that fills both token sets on each URL: screen size and progress
    * first, then time and OAID, the same substitutions the fallback path splits across two URLs.
    */
   private static void uploadClickUrls(List<String> clickUrls, float rate, float duration) {
      if (!CollectionUtils.isEmpty(clickUrls)) {
         Iterator iterator = clickUrls.iterator();

         while(true) {
            String url;
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               url = (String)iterator.next();
            } while(url == null);

            try {
               String filledUrl = url.replace("__WIDTH__", String.valueOf(ActivityUtils.getScreenWidth(ResourceUtils.context))).replace("__HEIGHT__", String.valueOf(ActivityUtils.getScreenHeight(ResourceUtils.context)));
               if (duration > 0.0F && rate > 0.0F) {
                  // rate is a percentage
                  float p_rate = rate / 100.0F;
                  filledUrl = filledUrl.replace("__P_DURATION__", String.valueOf(p_rate * duration)).replace("__P_RATE__", String.valueOf(p_rate));
               }

               // The time is read per URL, so entries in one list can carry slightly different
               // timestamps.
               long time = System.currentTimeMillis();
               String tsFilled = filledUrl.replace("__TS__", String.valueOf(time)).replace("__STS__", String.valueOf(time / 1000L));
               String oaid = OaidProvider.getInstance().getOaid();
               if (!TextUtils.isEmpty(oaid)) {
                  tsFilled = tsFilled.replace("__OAID__", oaid);
               }

               uploadUrlAsync(tsFilled);
            } catch (Throwable e) {
               AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad click error:" + e + ", url:" + url);
            }
         }
      }
   }

   // Replaces the timestamp and OAID placeholders of a tracking URL.
   private static String fillTrackingParams(String url) {
      // The time is read once so __TS__ and __STS__ describe the same moment.
      long time = System.currentTimeMillis();
      String tsFilled = url.replace("__TS__", String.valueOf(time)).replace("__STS__", String.valueOf(time / 1000L));
      String oaid = OaidProvider.getInstance().getOaid();
      if (!TextUtils.isEmpty(oaid)) {
         tsFilled = tsFilled.replace("__OAID__", oaid);
      }

      return tsFilled;
   }

   /**
    * Uses the list found under the pendant's exposeKey when it is present and non-empty. Any
    * missing link in that chain, or an empty list, falls back to reportAdShow, which itself
    * handles a null pendant.
    */
   public static void reportExpose(ContentPendantObject pendant, ContentObject object) {
      if (pendant != null && object != null && pendant.adsRecordTrackingKey != null && pendant.adsRecordTrackingKey.exposeKey != null && object.contentDistTrace != null && object.contentDistTrace.adsRecordTracking != null) {
         AdsRecordTrackingObject ARTrack = (AdsRecordTrackingObject)object.contentDistTrace.adsRecordTracking.get(pendant.adsRecordTrackingKey.exposeKey);
         if (ARTrack != null && !CollectionUtils.isEmpty(ARTrack.exposeUrlList)) {
            uploadExposeUrls(ARTrack.exposeUrlList);
         } else {
            reportAdShow(pendant);
         }
      } else {
         reportAdShow(pendant);
      }

   }

   /**
    * Content-level and author-level exposure lists are looked up independently, so one call may
    * upload both, either or neither. There is no extraInfo fallback here.
    */
   public static void reportContentExpose(ContentObject object) {
      if (object != null && object.contentDistTrace != null && object.contentDistTrace.adsRecordTracking != null) {
         AdsRecordTrackingObject ARTrack;
         if (object.contentDistTrace.adsRecordTrackingKey != null && object.contentDistTrace.adsRecordTrackingKey.exposeKey != null) {
            ARTrack = (AdsRecordTrackingObject)object.contentDistTrace.adsRecordTracking.get(object.contentDistTrace.adsRecordTrackingKey.exposeKey);
            if (ARTrack != null) {
               // A null list under a found key is accepted, since uploadExposeUrls ignores null
               // and empty lists.
               uploadExposeUrls(ARTrack.exposeUrlList);
            }
         }

         if (object.author != null && object.author.adsRecordTrackingKey != null && object.author.adsRecordTrackingKey.exposeKey != null) {
            ARTrack = (AdsRecordTrackingObject)object.contentDistTrace.adsRecordTracking.get(object.author.adsRecordTrackingKey.exposeKey);
            if (ARTrack != null) {
               uploadExposeUrls(ARTrack.exposeUrlList);
            }
         }
      }

   }

   /**
    * rate and duration arrive as longs and are cast to float. Each branch that cannot reach a
    * non-empty click list under the pendant's clickKey falls back to reportAdClick.
    */
   public static void reportClick(ContentObject object, ContentPendantObject pendant, long rate, long duration) {
      if (object != null && object.contentDistTrace != null && object.contentDistTrace.adsRecordTracking != null) {
         if (pendant != null && pendant.adsRecordTrackingKey != null && pendant.adsRecordTrackingKey.clickKey != null) {
            AdsRecordTrackingObject ARTrack = (AdsRecordTrackingObject)object.contentDistTrace.adsRecordTracking.get(pendant.adsRecordTrackingKey.clickKey);
            if (ARTrack != null && !CollectionUtils.isEmpty(ARTrack.clickUrlList)) {
               uploadClickUrls(ARTrack.clickUrlList, (float)rate, (float)duration);
            } else {
               reportAdClick(pendant, (float)rate, (float)duration);
            }
         } else {
            reportAdClick(pendant, (float)rate, (float)duration);
         }
      } else {
         reportAdClick(pendant, (float)rate, (float)duration);
      }

   }

   /**
    * Author clicks have no fallback; if any link in the chain is missing nothing is sent.
    */
   public static void reportAuthorClick(ContentObject content, long rate, long duration) {
      if (content != null && content.author != null && content.author.adsRecordTrackingKey != null && content.author.adsRecordTrackingKey.clickKey != null && content.contentDistTrace != null && content.contentDistTrace.adsRecordTracking != null) {
         AdsRecordTrackingObject ARTrack = (AdsRecordTrackingObject)content.contentDistTrace.adsRecordTracking.get(content.author.adsRecordTrackingKey.clickKey);
         if (ARTrack != null) {
            uploadClickUrls(ARTrack.clickUrlList, (float)rate, (float)duration);
         }
      }

   }

   /**
    * Looks up the pendant's uninterestedConvertKey and fills time, action and OAID on each URL;
    * screen and progress tokens are not filled on this path. On fallback, an empty key sends
    * nothing because reportAdConvert requires an action.
    */
   public static void reportConvert(ContentObject obj, ContentPendantObject pendant, String key) {
      if (obj != null && obj.contentDistTrace != null && obj.contentDistTrace.adsRecordTracking != null) {
         if (pendant != null && pendant.adsRecordTrackingKey != null && pendant.adsRecordTrackingKey.uninterestedConvertKey != null) {
            AdsRecordTrackingObject ARTrack = (AdsRecordTrackingObject)obj.contentDistTrace.adsRecordTracking.get(pendant.adsRecordTrackingKey.uninterestedConvertKey);
            if (ARTrack != null && !CollectionUtils.isEmpty(ARTrack.convertUrlList)) {
               List<String> convertList = ARTrack.convertUrlList;
               if (!CollectionUtils.isEmpty(convertList)) {
                  Iterator iterator = convertList.iterator();

                  while(true) {
                     String url;
                     do {
                        if (!iterator.hasNext()) {
                           return;
                        }

                        url = (String)iterator.next();
                     } while(url == null);

                     try {
                        long time = System.currentTimeMillis();
                        String tsFilled = url.replace("__TS__", String.valueOf(time)).replace("__STS__", String.valueOf(time / 1000L));
                        // An empty key leaves __ACTION__ in the URL, unlike the fallback path,
                        // which sends nothing in that case.
                        if (!TextUtils.isEmpty(key)) {
                           tsFilled = tsFilled.replace("__ACTION__", key);
                        }

                        String oaid = OaidProvider.getInstance().getOaid();
                        if (!TextUtils.isEmpty(oaid)) {
                           tsFilled = tsFilled.replace("__OAID__", oaid);
                        }

                        // Each URL is uploaded separately, and a failure on one does not stop the
                        // rest of the list.
                        uploadUrlAsync(tsFilled);
                     } catch (Throwable e) {
                        AdLogger.log("CIRCLE_AD_UPLOAD", "upload ad conv error:" + e + ", url:" + url);
                     }
                  }
               }
            } else {
               reportAdConvert(pendant, key);
            }
         } else {
            reportAdConvert(pendant, key);
         }
      } else {
         reportAdConvert(pendant, key);
      }

   }
}
