package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.utils.Filter;

/**
 * Matches only streams whose video type is exactly "screen-cast".
 */
final class AlirtcConfSession$20 implements Filter {
   final AlirtcConfSession this$0;

   AlirtcConfSession$20(AlirtcConfSession session) {
      this.this$0 = session;
   }

   @Override
   public boolean filter(Object item) {
      RtcStream stream = (RtcStream)item;
      boolean matched = false;
      // A null item and a null video type both yield false.
      if (stream != null) {
         String screenCastType = "screen-cast";
         String videoType = stream.getVideoType();
         matched = TextUtils.equals(screenCastType, videoType);
      }

      return matched;
   }
}
