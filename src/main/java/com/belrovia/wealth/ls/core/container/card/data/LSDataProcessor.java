/*
 * Base for turning a card's fetched data of type O into a bean of type M and reporting a status of
 * loading, success or error. bindSdkOriginModel stores the alert model, registers
 * dataSourceListener on the data source and starts the fetch. Fetch callbacks reach onFetchSuccess
 * or onFetchError. A successful fetch is checked, converted by the subclass's convertToBean, and
 * checked again as a bean. Every outcome ends in onBeanDataStatusChange, which records the status
 * and asks the container's refresh manager to redraw this card.
 */
package com.belrovia.wealth.ls.core.container.card.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.ErrorModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

import unnamed.CardDataSource2;
import unnamed.CardStyle;
import unnamed.CardTemplateInfo;
import unnamed.ExposerLogger;
import unnamed.ResourceUri;

public abstract class LSDataProcessor<O, M> {

    /**
     * Callbacks the data source uses to report the result of a fetch.
     */
    public interface FetchDoneNotifier<ORI> {
        void onDataFetchSuccess(ORI fetchResult);

        void onDataFetchError();
    }

    private static String TAG = "BaseDataProcessor";

    private CardDataSource2<O> dataSource;

    private CardTemplateInfo templateInfo;
    private ResourceUri protocol;
    private String cardTypeId;

    private final LSCardContainer cardContainer;
    private O fetchResult;
    protected M cardBeanModel;
    private CardStyle cardStyle = new CardStyle();
    private AlertCardModel sdkOriginModel;

    /**
     * Set only by changeRpcStateToReturned and never cleared here.
     */
    private boolean dataBusRpcReturned;

    private JSONObject cardExt = new JSONObject();

    private String protocolStr;

    public LSDataProcessor(LSCardContainer container) {
        this.templateInfo = container.getTemplateInfo();
        this.dataSource = container.getDataSource();
        this.cardContainer = container;
        this.cardTypeId = container.getCardTypeId();
        this.protocol = container.getProtocol();
        // Keeps the default empty CardStyle when the container has none.
        this.cardStyle = (container.getCardStyle() == null) ? this.cardStyle : container.getCardStyle();
    }

    public LSCardContainer getCardContainer() {
        return this.cardContainer;
    }

    public String getCardTypeId() {
        return this.cardTypeId;
    }

    public CardTemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    protected CardDataSource2<O> getDataSource() {
        return this.dataSource;
    }

    public int getVisibleFloorIndex() {
        return this.cardContainer.getVisibleFloorIndex();
    }

    public ResourceUri getProtocol() {
        return this.protocol;
    }

    public void changeRpcStateToReturned() {
        this.dataBusRpcReturned = true;
    }

    public void bindSdkOriginModel(AlertCardModel sdkOriginModel) {
        // A null model leaves the previous sdkOriginModel and protocolStr in place, but the fetch
        // below still runs with null.
        if (sdkOriginModel != null) {
            ExposerLogger.info2("LS_BIND", "data processor bind start, " + sdkOriginModel.cardTypeId + ", " + sdkOriginModel.alert);
            this.sdkOriginModel = sdkOriginModel;
            this.protocolStr = sdkOriginModel.alert;
        }

        if (dataSource != null) {
            // The status becomes loading and the listener is set before the fetch starts, so a
            // callback made during fetchDataWhenDataBusCome still reaches this processor.
            this.beanDataStatus = "loading";
            dataSource.setFetchDoneNotifier(dataSourceListener);
            dataSource.fetchDataWhenDataBusCome(sdkOriginModel);
        }

    }

    public void onContainerReBuild() {
        // Only the bean is cleared; fetchResult and the status keep their last values.
        this.cardBeanModel = null;
    }

    /**
     * Selected-child caching is a no-op here, and the getter returns null unless a subclass
     * overrides both.
     */
    public void cacheSelectedChildId(String childId) {
    }

    public String getCachedSelectedChildId() {
        return null;
    }

    public JSONObject parseExt(AlertCardModel cardModel) {
        // Reset on every call so ext from an earlier model cannot carry over; a missing config or
        // empty ext returns this empty object.
        this.cardExt = new JSONObject();
        if (cardModel.configModelEntryPB != null && cardModel.configModelEntryPB.clientConfig != null) {
            String ext = cardModel.configModelEntryPB.clientConfig.ext;
            if (TextUtils.isEmpty(ext)) {
                return cardExt;
            }

            try {
                cardExt = JSON.parseObject(ext);
            } catch (Exception e) {
                ExposerLogger.error2(TAG, e.toString());
            }
        }

        return this.cardExt;
    }

    /**
     * Field initializer, so it exists before the constructor body runs and before
     * bindSdkOriginModel registers it.
     */
    private FetchDoneNotifier<O> dataSourceListener = new FetchDoneNotifier<O>() {
        @Override
        public void onDataFetchSuccess(O fetchResult) {
            LSDataProcessor.this.onFetchSuccess(fetchResult);
        }

        @Override
        public void onDataFetchError() {
            LSDataProcessor.this.onFetchError();
        }

    };

    protected void onFetchSuccess(O fetchResult) {
        // Two checks: a null fetch result goes to onFetchResultInValid; a non-null result is
        // stored and converted, and a null bean goes to onConvertError.
        boolean isResultValid = isFetchResultValid(fetchResult);
        if (isResultValid) {
            this.fetchResult = fetchResult;
            this.cardBeanModel = convertToBean(fetchResult);
            boolean beanValid = isBeanValid(cardBeanModel);
            if (beanValid) {
                onConvertSuccess();
            } else {
                onConvertError();
            }
        } else {
            onFetchResultInValid();
        }
    }

    protected void onFetchError() {
        onBeanDataStatusChange("error");
    }

    protected void onFetchResultInValid() {
        onBeanDataStatusChange("error");
    }

    public void onConvertSuccess() {
        onBeanDataStatusChange("success");
    }

    protected void onConvertError() {
        onBeanDataStatusChange("error");
    }

    /**
     * Always passes this processor's own cardTypeId, so notifyDataSetChanged takes the single-item
     * path.
     */
    private void onBeanDataStatusChange(String newState) {
        ExposerLogger.info2(TAG, "#onBeanDataStatusChange: " + newState + ", origin status: " + beanDataStatus + ", alert: " + protocolStr);
        this.beanDataStatus = newState;
        notifyDataSetChanged(this.cardTypeId);
    }

    /**
     * Starts as loading, and bindSdkOriginModel sets it to loading again before each fetch.
     */
    private String beanDataStatus = "loading";

    protected boolean isFetchResultValid(O fetchResult) {
        return fetchResult != null;
    }

    public abstract M convertToBean(O fetchResult);

    public AlertCardModel getSdkOriginModel() {
        return this.sdkOriginModel;
    }

    public JSONObject getCardExt() {
        return this.cardExt;
    }

    public CardStyle getCardStyle() {
        return this.cardStyle;
    }

    public boolean isDataBusRpcCalledBack() {
        return this.dataBusRpcReturned;
    }

    public boolean isDataBusRpcError() {
        // True only when the stored alert model carries a data model with an errorModel; it is
        // false before any model is bound.
        return this.sdkOriginModel != null && this.sdkOriginModel.dataModelEntryPB != null && this.sdkOriginModel.dataModelEntryPB.errorModel != null;
    }

    public ErrorModelEntryPB getDataBusErrorModel() {
        ErrorModelEntryPB errorModel = null;
        if (isDataBusRpcError()) {
            errorModel = this.sdkOriginModel.dataModelEntryPB.errorModel;
        }
        return errorModel;
    }

    public O getFetchResult() {
        return this.fetchResult;
    }

    public M getCardBeanModel() {
        return cardBeanModel;
    }

    public boolean isBeanValid(M bean) {
        return bean != null;
    }

    public void notifyDataSetChanged(String cardId) {
        if (this.cardContainer.getRefreshManager() != null) {
            // A matching id refreshes just this card's item, and any other id asks for a full data
            // set refresh.
            if (cardTypeId.equals(cardId)) {
                this.cardContainer.getRefreshManager().notifyDataItemChanged(cardId);
            } else {
                this.cardContainer.getRefreshManager().notifyDataSetChanged(cardId);
            }
        } else {
            // Without a refresh manager the status is still updated, but nothing is redrawn.
            ExposerLogger.error2(TAG, cardId + " notify data set changed failed");
        }
    }

}
