package unnamed;

import java.util.List;

final class UnFullMatchTimeoutTask implements Runnable {
    final SearchContactPresenter presenter;

    UnFullMatchTimeoutTask(SearchContactPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void run() {
        LogUtils2.log("search", "postAppendUnFullMatchModel timeout:%s", new Object[]{Integer.valueOf(((List) null).size())});
        this.presenter.appendUnFullMatchModel(null);
    }
}
