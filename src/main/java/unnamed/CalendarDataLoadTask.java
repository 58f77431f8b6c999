package unnamed;

import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.android.calendar.data.callback.SingleCallback;

/** Answers whether a mail account is signed in (a Boolean), on the data loader's thread. */
public final class CalendarDataLoadTask implements Runnable {
    final CalendarDataLoader loader;
    final SingleCallback callback;

    public CalendarDataLoadTask(CalendarDataLoader loader, SingleCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(!MultiMailManager.getInstance().getLoginAccountNames().isEmpty());
    }
}
