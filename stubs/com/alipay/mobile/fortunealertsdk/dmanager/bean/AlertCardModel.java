// Stand-in for the wealth alert SDK's card model (one card as the card data service delivers it): plain fields, filled by whoever builds the card.
package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.finaggexpbff.alert.ErrorModelEntryPB;

import java.util.List;

public class AlertCardModel {

    public String cardTypeId;

    /** The card's protocol text. */
    public String alert;

    public ConfigModelEntryPB configModelEntryPB;

    public DataModelEntryPB dataModelEntryPB;

    /** Child cards, e.g. the tabs of a tab card. */
    public List<AlertCardModel> children;

    /** The card's configuration from the server. */
    public static class ConfigModelEntryPB {
        public ClientConfigPB clientConfig;
    }

    /** Client-side settings of a card: its type ("tab", ...) and extra JSON. */
    public static class ClientConfigPB {
        public String type;
        public String ext;
    }

    /** The card's data; errorModel is set when fetching the data failed. */
    public static class DataModelEntryPB {
        public ErrorModelEntryPB errorModel;
    }
}
