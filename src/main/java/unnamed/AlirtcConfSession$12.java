package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Result handler for pushLiveStream.
 */
final class AlirtcConfSession$12 extends RequestCallback {
   final AlirtcConfSession this$0;

   AlirtcConfSession$12(AlirtcConfSession session) {
      this.this$0 = session;
   }

   @Override
   public void onException(String code, String message, Throwable throwable) {
      // Failure is only logged as a warning; nothing else reacts to it.
      DDLog.w("AliRtcConfSession", "pushLiveStream failed: " + ErrorInfo2.of(code, message));
   }

   @Override
   public void onLoadSuccess(Object result) {
      DDLog.d("AliRtcConfSession", "pushLiveStream success");
      AlirtcConfSession.access$18300(this.this$0);
   }
}
