// Stand-in for the DinamicX template download notice.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class DXNotificationResult {
    public List<DXTemplateItem> finishedTemplateItems;
    public List<DXTemplateItem> failedTemplateItems;
}
