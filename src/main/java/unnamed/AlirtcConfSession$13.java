package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Result handler for setLayout.
 */
final class AlirtcConfSession$13 extends RequestCallback {
   final AlirtcConfSession this$0;

   AlirtcConfSession$13(AlirtcConfSession session) {
      this.this$0 = session;
   }

   @Override
   public void onException(String code, String message, Throwable throwable) {
      // Both outcomes only log; no caller is notified either way.
      DDLog.d("AliRtcConfSession", "setLayout failed: " + ErrorInfo2.of(code, message));
   }

   @Override
   public void onLoadSuccess(Object result) {
      DDLog.d("AliRtcConfSession", "setLayout success");
   }
}
