/*
 * Records upload statistics under the name "DUpload" with UrlReporter. registerFields declares the
 * dimension and measure names once, and the flag is set only after registration succeeds, so a
 * failed attempt is retried on the next call. reportUpload builds dimensions from the
 * UploaderExtra, org id and foreground state and measures from cost and file size, then commits
 * them. Uploads with no file path are not reported, and any exception in either method is
 * swallowed.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.UrlReporter;

/**
 * 数据上报统计类
 */
public class UploadStats {

    /**
     * Set only after UrlReporter.register returns without throwing.
     */
    public static boolean registered = false;

    public static void registerFields() {
        if (registered) {
            return;
        }
        try {
            Set<String> dimensions = new HashSet<String>();
            Set<String> metrices = new HashSet<String>();//measures
            dimensions.add("upType");
            dimensions.add("orgId");
            dimensions.add("mediaIdVer");
            dimensions.add("mime");
            dimensions.add("authType");
            dimensions.add("code");
            dimensions.add("bizType");
            dimensions.add("bg");//是否后台
            dimensions.add("sign");
            dimensions.add("n_t");

            metrices.add("cost");//cost time ms
            metrices.add("totalSize");//总大小
            metrices.add("transferSize");//传输大小

            //注册meta信息
            UrlReporter.register("DUpload", dimensions, metrices);
            registered = true;
        } catch (Exception e) {
        }
    }

    /**
     * index and count are used only on failure, as n_t "index_count"; for example 2 and 3 give
     * "2_3".
     */
    public static void reportUpload(UploaderExtra uploaderExtra, int upType, boolean success, double cost, int code, String mediaIdVer,  int index, int count) {
        if (uploaderExtra == null || TextUtils.isEmpty(uploaderExtra.getFilePath())){
            return;
        }
        try {
                Map<String, String> dimensions = new HashMap<String, String>();
                dimensions.put("upType", String.valueOf(upType));
                dimensions.put("orgId", String.valueOf(AuthExtension.sMainOrgId));
                dimensions.put("mediaIdVer", String.valueOf(uploaderExtra.getMediaIdVer()));
                MimeTypeMap.getFileExtensionFromUrl(uploaderExtra.getFilePath());
                String extension = MimeTypeMap.getFileExtensionFromUrl(uploaderExtra.getFilePath());
                // Empty extensions and those over four characters become "unknown"; "jpeg" is
                // kept, "markdown" is not.
                extension = TextUtils.isEmpty(extension) || extension.length() > 4 ? "unknown" : extension;
                dimensions.put("mime", extension);
                dimensions.put("authType", String.valueOf(uploaderExtra.getAuthType()));
                dimensions.put("code", String.valueOf(code));
                dimensions.put("bizType", !TextUtils.isEmpty(uploaderExtra.getBizType()) ? uploaderExtra.getBizType() : "unknown");
                dimensions.put("bg", AppStateManager.getInstance().isBackground() ? "1" : "0");
                if (!success) {
                    String retry = index + "_" + count;
                    dimensions.put("n_t", retry);
                }

                File file = new File(uploaderExtra.getFilePath());
                Map<String, Double> metrices = new HashMap<String, Double>();
                // File.length() returns 0 when the file does not exist, so totalSize is then 0.
                long size = file.length();
                metrices.put("cost", cost);
                metrices.put("totalSize", (double) size);
                if (success) {
                    // For example size 10,000, upIdx 1 and upFrag 4,000 give 10,000 - 2 * 4,000 =
                    // 2,000.
                    metrices.put("transferSize", (double) (size - (uploaderExtra.getUpIdx() + 1) * uploaderExtra.getUpFrag()));
                    // sign is 0 without an original path, 2 with one but an empty mediaIdVer, and
                    // 1 otherwise; failures always send 0.
                    if ((TextUtils.isEmpty(uploaderExtra.getOriginalFilePath()))) {
                        dimensions.put("sign", "0");
                    } else if (TextUtils.isEmpty(mediaIdVer)) {
                        dimensions.put("sign", "2");
                    } else {
                        dimensions.put("sign", "1");
                    }
                } else {
                    metrices.put("transferSize", (double) 0);
                    dimensions.put("sign", "0");
                }
                // Sent with the name that registerFields uses for its field list.
                UrlReporter.commit("DUpload", dimensions, metrices);
        } catch (Exception e) {
        }
    }
}
