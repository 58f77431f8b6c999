/*
 * Runs SpaceRpcClient against the service it exposes. It first stores a file through an upload,
 * then checks search, link info, link copies, share address, CDN refresh, co-folder lookup and a
 * bad parameter. The second test feeds hand-built results straight into each nested callback and
 * reads the code and reason it reports. Answer records what an ApiEventListener receives; Result
 * keeps only a Callback's success value, so a failure leaves it null. Share address and link-share
 * ACL answers need the main looper idled first; the other answers are read directly after the
 * call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryListModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.CdnPresignedUrlModel;
import com.alibaba.dingtalk.cspace.idl.model.DpCoFolderCreateResultModel;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenResponseModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;
import com.alibaba.dingtalk.cspace.idl.model.spaceacl.CSpaceActionQueryResultModel;
import com.alibaba.dingtalk.cspace.idl.service.CSpaceIService;
import com.alibaba.dingtalk.fileservice.tasks.CdnDownloadInfo;
import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The space client's calls answered by the space server, and how each callback reads a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class SpaceRpcClientTest {

    /**
     * Keeps the received data, or the error code and reason; each stays null until a call reports
     * it.
     */
    static final class Answer implements ApiEventListener<Object> {
        Object data;
        String code;
        String reason;

        @Override
        public void onDataReceived(Object data) {
            this.data = data;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    /**
     * Errors and progress are ignored, so a failed step shows up later as a null value.
     */
    static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    /**
     * Uploads three bytes named name into /docs of the given space in three steps. getUploadInfo
     * gives the uploadId, uploadPart sends the bytes, and commitUpload returns the new entry as
     * the first item of its dentry list. Each step reads the previous result at once, so the
     * service must call back before returning. fileSize "3" matches the three bytes sent.
     */
    private static CSpaceDentryModel store(String spaceId, String name) {
        CSpaceIService service = SpaceRpcClient.getInstance().getService();
        UploadInfoModelV2 info = new UploadInfoModelV2();
        info.spaceId = spaceId;
        info.path = "/docs";
        info.name = name;
        info.fileSize = "3";
        Result<UploadInfoResultModel> upload = new Result<>();
        service.getUploadInfo(info, upload);
        service.uploadPart(upload.value.uploadId, new byte[]{1, 2, 3}, new Result<Long>());
        Result<CSpaceResultModel> done = new Result<>();
        service.commitUpload(upload.value.uploadId, done);
        return done.value.data.dentryModel.items.get(0);
    }

    @Test
    public void callsAnswerFromWhatTheServerKeeps() {
        SpaceRpcClient client = SpaceRpcClient.getInstance();
        // Stored in space 11; its dentryId feeds the link, copy, share-address and CDN calls.
        CSpaceDentryModel report = store("11", "Report 2024.pdf");

        Answer found = new Answer();
        // "report" finds "Report 2024.pdf" despite the capital R. A key with no hit reports the
        // alm_search_no_result text as the reason.
        client.searchDentry("report", null, 10, found);
        assertEquals("Report 2024.pdf", ((CSpaceDentryListModel) found.data).items.get(0).name);
        Answer none = new Answer();
        client.searchDentry("zzz-none", null, 10, none);
        assertEquals(ResourceUtils.getString(R.string.alm_search_no_result), none.reason);

        Answer link = new Answer();
        // The share link ends in the dentryId. The answer gives extension pdf and space 11.
        client.infoAclShare("https://space.example/s/" + report.dentryId, link);
        assertEquals("pdf", ((DentryModel) link.data).extension);
        assertEquals("11", ((DentryModel) link.data).spaceId);

        Answer copy = new Answer();
        // Copying from space 11 into space 12 returns an entry in 12 with the same name.
        client.createDentryLink("12", null, "11", report.dentryId, copy);
        assertEquals("12", ((DentryModel) copy.data).spaceId);
        assertEquals("Report 2024.pdf", ((DentryModel) copy.data).name);

        Answer address = new Answer();
        client.supportShareAddr("11", report.dentryId, address);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShareAddressInfo) address.data).canSendAddress);
        assertTrue(((ShareAddressInfo) address.data).canPermitSet);

        Answer cdn = new Answer();
        OssTokenQueryParam param = new OssTokenQueryParam();
        param.fileId = report.dentryId;
        // Taken before the call so the expiry can be bounded: it must be one hour, 3,600,000 ms,
        // after a moment within the call.
        long before = System.currentTimeMillis();
        client.refreshCdnInfo(param, cdn);
        long expires = ((CdnDownloadInfo) cdn.data).expireTimeMillis;
        assertTrue(expires >= before + 3600_000L && expires <= System.currentTimeMillis() + 3600_000L);

        Answer folder = new Answer();
        // Asking twice for cid_9 gives the same folder dentryId both times.
        client.infoCoFolder("cid_9", folder);
        Answer again = new Answer();
        client.infoCoFolder("cid_9", again);
        assertEquals(((CSpaceDentryModel) folder.data).dentryId, ((CSpaceDentryModel) again.data).dentryId);

        Answer badParam = new Answer();
        // An empty first argument is refused with code 20170720 and the invalid-param tip once the
        // looper runs.
        client.getLinkShareAcl("", "f", badParam);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20170720", badParam.code);
        assertEquals(ResourceUtils.getString(R.string.dt_cspace_invalid_param_tip), badParam.reason);
    }

    @Test
    public void callbacksTurnBadAnswersIntoErrorCodes() {
        SpaceRpcClient client = SpaceRpcClient.getInstance();
        Answer answer = new Answer();
        // A result with nothing set is reported as code 500 and "data error".
        new SpaceRpcClient.LinkShareAclCallback(client, answer, "s", "f").onLoadSuccess(new CSpaceLinkShareAclResultModel());
        assertEquals("500", answer.code);
        assertEquals("data error", answer.reason);

        // resultCode 0 with an empty item list makes InfoAclShareCallback report the empty-item
        // reason and CreateDentryLinkCallback the code RESULT_NULL_DATA.
        CSpaceResultModel empty = new CSpaceResultModel();
        empty.resultCode = 0L;
        empty.data = new com.alibaba.dingtalk.cspace.idl.model.CSpaceDataModel();
        empty.data.dentryModel = new CSpaceDentryListModel();
        empty.data.dentryModel.items = new ArrayList<>();
        answer = new Answer();
        new SpaceRpcClient.InfoAclShareCallback(client, answer, "l").onLoadSuccess(empty);
        assertEquals("(result dentry item is empty)", answer.reason);
        answer = new Answer();
        new SpaceRpcClient.CreateDentryLinkCallback(client, "t", answer, "f", "s", "d").onLoadSuccess(empty);
        assertEquals("RESULT_NULL_DATA", answer.code);

        // A co-folder result with success false reports code "0".
        DpCoFolderCreateResultModel refused = new DpCoFolderCreateResultModel();
        refused.success = false;
        answer = new Answer();
        new SpaceRpcClient.InfoCoFolderCallback(client, answer, "c").onLoadSuccess(refused);
        assertEquals("0", answer.code);

        answer = new Answer();
        // An actions result with nothing set reports -1.
        new SpaceRpcClient.ActionsCallback(client, answer, "s", "d", null).onLoadSuccess(new CSpaceActionQueryResultModel());
        assertEquals("-1", answer.code);

        // A successful token whose presigned url expiration is 0 still counts as no data: code
        // RESULT_NULL_DATA, and no data delivered.
        OssTokenResponseModel expired = new OssTokenResponseModel();
        expired.success = true;
        expired.cdnPresignedUrlModel = new CdnPresignedUrlModel();
        expired.cdnPresignedUrlModel.presignedUrlExpiration = 0;
        answer = new Answer();
        new SpaceRpcClient.RefreshCdnInfoCallback(client, answer, new OssTokenQueryParam()).onLoadSuccess(expired);
        assertEquals("RESULT_NULL_DATA", answer.code);
        assertNull(answer.data);

        answer = new Answer();
        // ShareAddressCallback is driven through onSuccess, not onLoadSuccess, and answers on the
        // main looper. An empty result gives -1 and "info failed".
        new SpaceRpcClient.ShareAddressCallback(client, answer, "s", "d").onSuccess(new CSpaceResultModel());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", answer.code);
        assertEquals("info failed", answer.reason);

        // A nonzero resultCode passes through: 403 becomes the code "403", and resultMsg becomes
        // the reason.
        CSpaceResultModel refusedSearch = new CSpaceResultModel();
        refusedSearch.resultCode = 403L;
        refusedSearch.resultMsg = "no right";
        answer = new Answer();
        new SpaceRpcClient.SearchDentryCallback(client, answer, "k", null, 10).onLoadSuccess(refusedSearch);
        assertEquals("403", answer.code);
        assertEquals("no right", answer.reason);
    }
}
