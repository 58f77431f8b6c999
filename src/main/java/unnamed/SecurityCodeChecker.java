/*
 * Creates and verifies security codes of the form digest_nonce. generateSecurityCode draws an
 * 8-character nonce and joins it with the uid text, the "enca" extra data from
 * SecurityGuardManager's static data store and the content, as nonce_uid_extra_content. It digests
 * that string. checkSecurityCode splits a code at "_", rebuilds the digest from the same inputs
 * and compares the two. Any failure getting the manager, the store or the extra data is logged,
 * reported through reportSecurityException and rethrown wrapped in a new Exception.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.dingtalk.cryptokit.Algorithm;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class SecurityCodeChecker {
    // Sends a one-time alarm for the first security check failure
    private static void reportCheckException(Throwable throwable) {
        // The alarm is attempted only for a non-null throwable when DeviceUtil.isDebuggable() is
        // true. The preference flag is set before sending, so later failures skip the alarm even
        // if this send fails.
        if (throwable != null && DeviceUtil.isDebuggable()) {
            if (!PreferenceStore.getBoolean(null, "pref_pwd_check_exception_report", false)) {
                PreferenceStore.putBoolean(null, "pref_pwd_check_exception_report", true);
                // The sample value comes from remote config with default "1"; a value that does
                // not parse leaves sample at 1 and is only logged.
                String sampleValue = GaeaConfigInterface.getInstance().getStringValue(Module.GENERAL.getValue(), "pwd_check_exception_alarm_sample_android", "1", true);
                int sample = 1;
                try {
                    sample = Integer.parseInt(sampleValue);
                } catch (Throwable ignored) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("parseInt error, value=");
                    sb.append(sampleValue);
                    Logger.log("pwd", "checker", sb.toString());
                }
                Map<String, String> linkedHashMap = new LinkedHashMap<>();
                boolean isSecException = throwable instanceof SecException;
                linkedHashMap.put("isSecurityGuard", String.valueOf(isSecException));
                // Only SecException carries an error code, so other throwables report
                // isSecurityGuard false and no secErrorCode.
                if (isSecException) {
                    linkedHashMap.put("secErrorCode", String.valueOf(((SecException) throwable).getErrorCode()));
                }
                linkedHashMap.put("stack", CommonUtils.getStackMsg(throwable));
                AlarmMessage alarmMessage = new AlarmMessage("dd_pwd", 2022112111);
                alarmMessage.extras = linkedHashMap;
                alarmMessage.content = "安全锁无线保镖异常";
                // The second argument is decryptCode's result for the fixed string; if decryption
                // fails, decryptCode returns null and that null is passed on.
                MainModuleInterface.getInstance().sendAlarm(alarmMessage, decryptCode("vjVgb/Km+S1F55Qr1M3bkgXvtj2fKIqakec30YenBbbjbm441QJtIDmgES29A+yiEZZTdQDBxhMB\nqFNOjTIWNFfi8epskRM6ccalBBPiB4yPlodq0nuIgibi4aJxa1hQPj/EHKydwMWeNLXrJiMHW32t\nyAlCT7sz5c9dRjVkgFFVoCup2KzeqEpO1MRk7eV3"), sample);
            }
        }
    }

    // Base64-decodes and AES-decrypts the given text
    private static String decryptCode(String encoded) {
        // Empty or null input returns null without decrypting; any decode or decrypt failure also
        // yields null, after the stack trace is printed.
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            return new String(CryptoUtils.decrypt(Algorithm.AES_128_CBC, "AES_KEY_PLACEHOLDER".getBytes(), Base64.decode(encoded.getBytes(), 0)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one log line from the prefix, content, uid text and stack message, adding the error
     * code for a SecException. It records a "SecurityGuardException" custom event whose map holds
     * secCode only in that case and is empty otherwise, then tries the one-time alarm.
     */
    private static void reportSecurityException(String prefix, Throwable throwable, String content, String uid) {
        String message;
        Map<String, String> hashMap = new HashMap<>();
        if (throwable instanceof SecException) {
            SecException secException = (SecException) throwable;
            hashMap.put("secCode", String.valueOf(secException.getErrorCode()));
            message = StringUtils.join(prefix, " content:", content, " uid:", uid, ",code=", Integer.valueOf(secException.getErrorCode()), ", err:", CommonUtils.getStackMsg(throwable));
        } else {
            message = StringUtils.join(prefix, " content:", content, " uid:", uid, "err:", CommonUtils.getStackMsg(throwable));
        }
        SpmTracker.get().customEvent("SecurityGuardException", hashMap);
        Logger.log("pwd", "checker", message);
        reportCheckException(throwable);
    }

    // A security code has the form "<digest>_<nonce>"
    public static boolean checkSecurityCode(String securityCode, String content, long uid) throws Exception {
        // uidText starts empty and also replaces null content, so null content and uid 0 both
        // contribute empty fields to the digest input.
        String uidText = "";
        if (content == null) {
            content = uidText;
        }
        if (uid != 0) {
            uidText = String.valueOf(uid);
        }
        boolean result = false;
        // An empty or null code skips every check and returns false without touching
        // SecurityGuardManager.
        if (!TextUtils.isEmpty(securityCode)) {
            String[] parts = securityCode.split("_");
            try {
                SecurityGuardManager instance = SecurityGuardManager.getInstance(AppContextHolder.get().getContext());
                if (instance == null) {
                    Logger.log("pwd", "checker", "check securityGuardManager get null");
                    throw new Exception("check securityGuardManager get null");
                }
                Logger.log("pwd", "checker", "check securityGuardManager get success");
                // A code that does not split into exactly two parts, such as "abc" or "a_b_c",
                // leaves result false without an exception; split drops trailing empty strings, so
                // "abc_" yields one part.
                if (parts.length == 2) {
                    String expectedDigest = parts[0];
                    String nonce = parts[1];
                    IStaticDataStoreComponent staticDataStoreComp = instance.getStaticDataStoreComp();
                    if (staticDataStoreComp == null) {
                        Logger.log("pwd", "checker", "check component get null");
                        throw new Exception("check component get null");
                    }
                    Logger.log("pwd", "checker", "check component get success");
                    String actualDigest = null;
                    if (staticDataStoreComp != null) {
                        String extraData = staticDataStoreComp.getExtraData("enca", null);
                        if (TextUtils.isEmpty(extraData)) {
                            Logger.log("pwd", "checker", "check enca get null");
                            throw new Exception("check enca get null");
                        }
                        Logger.log("pwd", "checker", "check enca get success");
                        // For nonce "a1b2c3d4", uid 42 and content "hi", the digest input is
                        // "a1b2c3d4_42_<extra>_hi", the same string generateSecurityCode hashed
                        // for those inputs.
                        actualDigest = DigestUtils.digest(StringUtils.join(nonce, "_", uidText, "_", extraData, "_", content));
                    }
                    if (actualDigest != null) {
                        result = expectedDigest.equals(actualDigest);
                    }
                }
            } catch (Throwable throwable) {
                // Every throwable, including the exceptions thrown above, is reported and rethrown
                // wrapped, so a lookup failure surfaces as an exception rather than a false
                // result.
                reportSecurityException("check securityCode:".concat(String.valueOf(securityCode)), throwable, content, uidText);
                throw new Exception("check securityGuardManager err", throwable);
            }
        }
        Logger.log("pwd", "checker", StringUtils.join("check securityCode:", securityCode, " content:", content, " uid:", uidText, " result:", String.valueOf(result)));
        return result;
    }

    public static String generateSecurityCode(String content, long uid) throws Exception {
        String digest = "";
        if (content == null) {
            content = digest;
        }
        // Follows the same convention as checkSecurityCode: uid 0 gives an empty uid field and
        // null content an empty content field, so both sides build identical inputs.
        String uidText = uid == 0 ? digest : String.valueOf(uid);
        Random random = new SecureRandom();
        StringBuffer stringBuffer = new StringBuffer();
        // Eight picks from 36 characters give 36^8, about 2.8 trillion, possible nonces; none of
        // the characters is "_", which the split in checkSecurityCode relies on.
        for (int i = 0; i < 8; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        String nonce = stringBuffer.toString();
        try {
            SecurityGuardManager instance = SecurityGuardManager.getInstance(AppContextHolder.get().getContext());
            if (instance == null) {
                Logger.log("pwd", "checker", "getSecurityCode securityGuardManager get null");
                throw new Exception("getSecurityCode securityGuardManager get null");
            }
            Logger.log("pwd", "checker", "getSecurityCode securityGuardManager get success");
            IStaticDataStoreComponent staticDataStoreComp = instance.getStaticDataStoreComp();
            if (staticDataStoreComp == null) {
                Logger.log("pwd", "checker", "getSecurityCode component get null");
                throw new Exception("getSecurityCode component get null");
            }
            Logger.log("pwd", "checker", "getSecurityCode component get success");
            if (staticDataStoreComp != null) {
                String extraData = staticDataStoreComp.getExtraData("enca", null);
                if (TextUtils.isEmpty(extraData)) {
                    Logger.log("pwd", "checker", "getSecurityCode enca get null");
                    throw new Exception("getSecurityCode enca get null");
                }
                Logger.log("pwd", "checker", "getSecurityCode enca get success");
                digest = DigestUtils.digest(StringUtils.join(nonce, "_", uidText, "_", extraData, "_", content));
            }
            String securityCode = digest + "_" + nonce;
            Logger.log("pwd", "checker", StringUtils.join("getSecurityCode content:", content, " uid:", uidText, " result:", securityCode));
            return securityCode;
        } catch (Throwable throwable) {
            reportSecurityException("getSecurityCode", throwable, content, uidText);
            throw new Exception("getSecurityCode securityGuardManager err", throwable);
        }
    }
}
