package unnamed;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.sdk.model.FolderModel;

/** The account's inbox, found for the mail list widget: its mails are loaded, or the widget redrawn. */
final class InboxFolderListener implements SDKListener<FolderModel> {

    private final MailListWidgetDataProvider provider;
    private final String accountName;

    InboxFolderListener(MailListWidgetDataProvider provider, String accountName) {
        this.provider = provider;
        this.accountName = accountName;
    }

    @Override
    public void onSuccess(FolderModel folder) {
        MailListWidgetDataProvider.Companion.loadMailData(provider, accountName, folder);
    }

    @Override
    public void onException(AlimeiSdkException e) {
        MailListWidgetDataProvider.Companion.notifyUpdate();
    }
}
