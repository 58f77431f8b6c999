package com.alibaba.dingtalk.flashminutes.detail.export

import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel
import unnamed.LoadCallback

/** The answer to a document export: the fragment's result handler, or its exception handler. */
class ExportDocCallback(private val fragment: FlashMinutesExportDocFragment) : LoadCallback<MinutesCommonResponseModel?>() {
    override fun onLoadSuccess(result: MinutesCommonResponseModel?) {
        FlashMinutesExportDocFragment.onExportResult(fragment, result)
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        FlashMinutesExportDocFragment.onExportException(fragment, code, reason, cause)
    }
}

/** The answer to an export into the app's documents; any failure is the plain export failure. */
class ExportDingDocCallback(private val fragment: FlashMinutesExportDocFragment) : LoadCallback<MinutesCommonResponseModel?>() {
    override fun onLoadSuccess(result: MinutesCommonResponseModel?) {
        FlashMinutesExportDocFragment.onExportResult(fragment, result)
    }

    override fun onException(code: String?, reason: String?, cause: Throwable?) {
        FlashMinutesExportDocFragment.onExportFailure(fragment, code, reason, cause)
    }
}
