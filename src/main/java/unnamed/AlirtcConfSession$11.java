package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

/**
 * Result handler for the call request in AlirtcConfSession.
 */
final class AlirtcConfSession$11 implements DDCallback {
   final AlirtcConfSession this$0;
   final DDCallback val$callback;

   AlirtcConfSession$11(AlirtcConfSession session, DDCallback callback) {
      this.this$0 = session;
      this.val$callback = callback;
   }

   @Override
   public void onSuccess(Object result) {
      // If the conference ended while the call was pending, the call is ended and the caller fails
      // instead of continuing.
      if (this.this$0.getState() == IConfSession.ConfState.Ended) {
         this.this$0.endCall();
         CallbackUtils2.fail(this.val$callback, ErrorInfo2.ofMessage("conf has been ended"));
      } else {
         AlirtcConfSession.access$14600(this.this$0, this.val$callback);
      }

   }

   @Override
   public void onFail(ErrorInfo2 error) {
      DDLog.d("AliRtcConfSession", "make call failed, " + ErrorInfo2.describe(error));
      int leaveCode;
      // Codes are compared as strings, so the numeric value is what matters. 55001 leaves with
      // 10011, 66001 with 10012, and any other code with 10001.
      if ("55001".equals(String.valueOf(error.code))) {
         leaveCode = 10011;
      } else if ("66001".equals(String.valueOf(error.code))) {
         leaveCode = 10012;
      } else {
         leaveCode = 10001;
      }

      // The error is handed to the session before leaving. The caller's callback fails last.
      AlirtcConfSession.access$17300(this.this$0, error);
      this.this$0.leave(leaveCode);
      CallbackUtils2.fail(this.val$callback, error);
   }
}
