package unnamed;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.belrovia.wealth.ls.core.container.card.data.LSDataProcessor;

/**
 * Fetches a card's data when the card data service delivers its model, and tells the notifier the
 * result.
 */
public abstract class CardDataSource2<O> {

    protected LSDataProcessor.FetchDoneNotifier<O> fetchDoneNotifier;

    public void setFetchDoneNotifier(LSDataProcessor.FetchDoneNotifier<O> notifier) {
        this.fetchDoneNotifier = notifier;
    }

    public abstract void fetchDataWhenDataBusCome(AlertCardModel model);
}
