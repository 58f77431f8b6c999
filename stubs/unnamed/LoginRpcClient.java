// Stand-in for the login server and its RPC client, together: it keeps the accounts it is given
// (number, password, nickname), the codes it sends and the one-time tokens it issues, and answers
// each login from them. No account is made up, and a login with an unknown account, a wrong
// password or code, or a token it never issued fails. A password login of an account given a
// second-verification page answers with that page. Answers arrive on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.AliyunTokenLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdInitRequest;
import com.alibaba.android.dingtalk.userbase.idl.InitProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.SmsLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileExtensionModel;
import com.alibaba.android.dingtalk.userbase.model.FaceIdInitObject;
import com.alibaba.android.dingtalk.userbase.model.UpstreamTokenObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LoginRpcClient {

    /** An account the server was given. */
    public static final class Account {
        public final long uid;
        public final String mobile;
        public volatile String password;
        public volatile String nick;
        public volatile String email;
        /** The password is temporary and must be changed after logging in. */
        public volatile boolean tmpPassword;
        /** The account has set up its security (protection questions, trusted devices). */
        public volatile boolean securityConfigured;
        /** The page of a second verification that a password login must pass first; none unless set. */
        public volatile String verify2nd;

        Account(long uid, String mobile, String password, String nick) {
            this.uid = uid;
            this.mobile = mobile;
            this.password = password;
            this.nick = nick;
        }
    }

    public static final String ERR_WRONG = "123002";
    public static final String ERR_WRONG_PASSWORD = "11024";
    public static final String ERR_NOT_REGISTERED = "11011";

    private static final LoginRpcClient INSTANCE = new LoginRpcClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong uids = new AtomicLong(10000L);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** One-time tokens (temporary codes, third-party tickets, face ids) and the account each is for. */
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();

    private LoginRpcClient() {
    }

    public static LoginRpcClient getInstance() {
        return INSTANCE;
    }

    /** "+86-13800138000" for "86-138 0013 8000" and the like; null stays null. */
    public static String normalize(String mobile) {
        if (mobile == null) {
            return null;
        }
        String m = mobile.replace(" ", "");
        return m.indexOf('-') > 0 && !m.startsWith("+") ? "+" + m : m;
    }

    // ---- what the server is given ----

    /** Registers an account with its number ("+86-13800138000"), password and nickname. */
    public Account register(String mobile, String password, String nick) {
        Account account = new Account(uids.incrementAndGet(), normalize(mobile), password, nick);
        accounts.put(account.mobile, account);
        return account;
    }

    public Account getAccount(String mobile) {
        return mobile == null ? null : accounts.get(normalize(mobile));
    }

    public Account getAccount(long uid) {
        for (Account account : accounts.values()) {
            if (account.uid == uid) {
                return account;
            }
        }
        return null;
    }

    /** Issues a one-time token for the account, as the mail, carrier or third-party channel does. */
    public String issueToken(String mobile) {
        Account account = getAccount(mobile);
        if (account == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /** The last SMS code sent to the number (the message the phone receives). */
    public String lastCodeSentTo(String mobile) {
        return mobile == null ? null : sentCodes.get(normalize(mobile));
    }

    // ---- account checks ----

    public void checkPhoneNumber(String areaCode, String phone, ApiEventListener listener) {
        PhoneCheckResult result = new PhoneCheckResult();
        boolean digits = !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone);
        result.code = digits ? 0 : -1;
        result.message = digits ? null : "invalid phone number";
        answer(listener, result);
    }

    /** 1 for an unregistered number, 2 for a registered one. */
    public void queryMobileStatus(String countryCodeAndPhone, ApiEventListener listener) {
        answer(listener, getAccount(countryCodeAndPhone) == null ? 1 : 2);
    }

    public void checkHasPwd(String mobile, ApiEventListener listener) {
        Account account = getAccount(mobile);
        if (account == null) {
            fail(listener, ERR_NOT_REGISTERED, "not registered");
        } else {
            answer(listener, !TextUtils.isEmpty(account.password));
        }
    }

    /** Sends a six-digit code to the number; the listener gets the send's token. */
    public void sendVerifyCode(String mobile, ApiEventListener listener) {
        if (TextUtils.isEmpty(mobile)) {
            fail(listener, ERR_WRONG, "no number");
            return;
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.put(normalize(mobile), code);
        answer(listener, UUID.randomUUID().toString());
    }

    // ---- logins ----

    /** Password login. A temporary password answers with a result marked loginByTmpPwd. */
    public void login(String contactId, String password, String loginSource, String tmpCode, ApiEventListener listener) {
        Account account = getAccount(contactId);
        if (account == null) {
            fail(listener, ERR_NOT_REGISTERED, "not registered");
        } else if (TextUtils.isEmpty(password) || !password.equals(account.password)) {
            fail(listener, ERR_WRONG_PASSWORD, "wrong password");
        } else {
            LoginResultModel result = result(account);
            result.loginByTmpPwd = account.tmpPassword;
            result.verify2nd = account.verify2nd;
            answer(listener, result);
        }
    }

    /**
     * SMS-code login: the code must be the last one sent to the number. Registration ("reg")
     * creates the account for the number; a forgotten password ("findpassword") answers with a
     * temporary code for setting a new one.
     */
    public void loginBySmsV2(SmsLoginModel model, String loginType, ApiEventListener listener) {
        String mobile = model == null || model.identify == null ? null : normalize(model.identify.mobile);
        String sent = mobile == null ? null : sentCodes.get(mobile);
        if (sent == null || model.smsToken == null || !sent.equals(model.smsToken.trim())) {
            fail(listener, ERR_WRONG, "wrong verification code");
            return;
        }
        sentCodes.remove(mobile);
        Account account = accounts.get(mobile);
        if (account == null && "reg".equals(loginType)) {
            account = register(mobile, null, null);
        }
        if (account == null) {
            fail(listener, ERR_NOT_REGISTERED, "not registered");
            return;
        }
        if ("findpassword".equals(loginType)) {
            LoginResultModel result = new LoginResultModel();
            result.tmpCode = UUID.randomUUID().toString();
            tokens.put(result.tmpCode, account);
            answer(listener, result);
            return;
        }
        answer(listener, result(account));
    }

    /** A temporary code (seed) from an earlier step sets the new password given, and logs in. */
    public void loginByTmpCodeV2(String seed, String newPassword, long sessionId, InitProfileModel initProfileModel, ApiEventListener listener) {
        Account account = seed == null ? null : tokens.remove(seed);
        if (account == null) {
            fail(listener, ERR_WRONG, "temporary code expired");
            return;
        }
        account.password = newPassword;
        account.tmpPassword = false;
        answer(listener, result(account));
    }

    /** No upstream SMS can reach this server, so the token of one is never known. */
    public void loginBySmsUpV2(String upToken, String upCode, String seed, String loginType, long sessionId, boolean takeBack,
                               InitProfileModel initProfileModel, ApiEventListener listener) {
        loginByToken(upToken, listener);
    }

    public void upstreamTokenLogin(String token, String seed, String appKey, String deviceInfo, String ext, ApiEventListener listener) {
        loginByToken(token, listener);
    }

    public void loginByMailV2(String mobile, String token, String accountId, long sessionId, ApiEventListener listener) {
        loginByToken(token, listener);
    }

    public void signInByEmailCode(String accountId, String seed, String token, int sessionId, ApiEventListener listener) {
        loginByToken(token, listener);
    }

    public void loginByAlipayV2Confirm(String token, String code, String seed, ApiEventListener listener) {
        loginByToken(token, listener);
    }

    /** The request string the Alipay SDK signs for an authorisation. */
    public void getAuthSign(String channel, int authType, ApiEventListener listener) {
        answer(listener, "channel=" + channel + "&auth_type=" + authType + "&nonce=" + UUID.randomUUID());
    }

    public void getAuthSignV2(String channel, int authType, ApiEventListener listener) {
        getAuthSign(channel, authType, listener);
    }

    public void loginByAlipayV2(String checkOldAuthCode, String tmpAuthCode, String ticket, String scene, String extraInfo, ApiEventListener listener) {
        loginByToken(ticket, listener);
    }

    /** Starts a face verification of a registered number; the face id is then a one-time token. */
    public void faceIdInitV3(FaceIdInitRequest request, ApiEventListener listener) {
        Account account = request == null ? null : getAccount(request.mobile);
        FaceIdInitObject object = new FaceIdInitObject();
        if (account == null) {
            object.status = 1;
        } else {
            object.zimId = UUID.randomUUID().toString();
            tokens.put(object.zimId, account);
        }
        answer(listener, object);
    }

    public void loginByFaceIdV2(String phone, String tmpCode, String zimId, int version, long historyId, ApiEventListener listener) {
        loginByToken(zimId, listener);
    }

    public void loginByAliyunToken(AliyunTokenLoginModel request, String action, ApiEventListener listener) {
        loginByToken(request == null ? null : request.accessToken, listener);
    }

    public void loginByOIDC(String token, String action, ApiEventListener listener) {
        loginByToken(token, listener);
    }

    public void loginByCertifyV2(String mobile, String captchaCode, String certifyToken, long historyId, String certToken, String action,
                                 ApiEventListener listener) {
        loginByToken(certifyToken, listener);
    }

    public void loginByOauthCodeV2(String clientId, String oauthCode, String action, ApiEventListener listener) {
        loginByToken(oauthCode, listener);
    }

    // ---- the signed-in account ----

    public void changePassword(long uid, String password, ApiEventListener listener) {
        Account account = getAccount(uid);
        if (account == null) {
            fail(listener, "12303", "no account");
        } else {
            account.password = password;
            account.tmpPassword = false;
            answer(listener, null);
        }
    }

    /** Makes the e-mail that the token was issued to the account's login e-mail. */
    public void changeLoginEmail(long uid, String email, String token, ApiEventListener listener) {
        Account account = getAccount(uid);
        Account tokenAccount = token == null ? null : tokens.remove(token);
        if (account == null || tokenAccount != account) {
            fail(listener, ERR_WRONG, "wrong verification code");
        } else {
            account.email = email;
            answer(listener, null);
        }
    }

    /** Deletes the account the e-mail code was issued for. */
    public void cancelAccount(long uid, String emailCode, ApiEventListener listener) {
        Account account = getAccount(uid);
        Account tokenAccount = emailCode == null ? null : tokens.remove(emailCode);
        if (account == null || tokenAccount != account) {
            fail(listener, ERR_WRONG, "wrong verification code");
        } else {
            accounts.remove(account.mobile);
            answer(listener, null);
        }
    }

    public void getSecurityConfig(long uid, ApiEventListener listener) {
        Account account = getAccount(uid);
        if (account == null) {
            fail(listener, "12303", "no account");
            return;
        }
        com.alibaba.android.user.idl.models.UserSecurityConfigModel model = new com.alibaba.android.user.idl.models.UserSecurityConfigModel();
        model.hasSecurityConfig = account.securityConfigured;
        answer(listener, model);
    }

    /** The login page's settings the server was given; none unless set. */
    public volatile LoginConfigModel loginConfig;

    public void getLoginConfig(ApiEventListener listener) {
        answer(listener, loginConfig);
    }

    /** An account's profile as the server keeps it. */
    public void getProfile(long uid, ApiEventListener listener) {
        Account account = getAccount(uid);
        if (account == null) {
            fail(listener, "12303", "no account");
            return;
        }
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject profile =
                com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject.fromIDLModel(result(account).userProfileExtensionModel);
        int dash = account.mobile.indexOf('-');
        profile.stateCode = dash > 0 ? account.mobile.substring(0, dash) : null;
        profile.mobile = account.mobile.substring(dash + 1);
        answer(listener, profile);
    }

    /** Accounts whose nickname or number contains the keyword, each with its profile page. */
    public void searchProfiles(String keyword, ApiEventListener listener) {
        java.util.List<com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject> found = new java.util.ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            fail(listener, ERR_WRONG, "empty keyword");
            return;
        }
        for (Account account : accounts.values()) {
            if ((account.nick != null && account.nick.contains(keyword)) || account.mobile.contains(keyword)) {
                com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject result = new com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject();
                result.uid = account.uid;
                result.name = account.nick;
                result.url = "https://qr.app.example/page/profile.html?uid=" + account.uid;
                found.add(result);
            }
        }
        answer(listener, found);
    }

    private void loginByToken(String token, ApiEventListener listener) {
        Account account = token == null ? null : tokens.remove(token);
        if (account == null || !accounts.containsKey(account.mobile)) {
            fail(listener, ERR_WRONG, "verification failed");
        } else {
            answer(listener, result(account));
        }
    }

    private LoginResultModel result(Account account) {
        LoginResultModel result = new LoginResultModel();
        result.openId = account.uid;
        result.domain = "app";
        result.accessToken = UUID.randomUUID().toString();
        result.refreshToken = UUID.randomUUID().toString();
        result.nick = account.nick;
        result.realm = false;
        result.inActiveToActive = false;
        UserProfileExtensionModel profile = new UserProfileExtensionModel();
        profile.uid = account.uid;
        profile.nick = account.nick;
        profile.isDataComplete = !TextUtils.isEmpty(account.nick);
        result.userProfileExtensionModel = profile;
        return result;
    }

    @SuppressWarnings("unchecked")
    private void answer(final ApiEventListener listener, final Object data) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(data);
            }
        });
    }

    private void fail(final ApiEventListener listener, final String code, final String reason) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onException(code, reason);
            }
        });
    }

    // ---- further login calls ----

    /** Password login by the account's email address. */
    public void loginByEmailPwd(String email, String password, String loginSource, String tmpCode, ApiEventListener listener) {
        Account found = null;
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                found = account;
            }
        }
        if (found == null) {
            fail(listener, ERR_NOT_REGISTERED, "not registered");
        } else {
            login(found.mobile, password, loginSource, tmpCode, listener);
        }
    }

    /** Login as one of the accounts an identity card verified; this server keeps no identity cards, so none is. */
    public void loginBySelectUser(String contactId, String uid, String identityCardNo, String loginSource, java.util.List<String> uidList,
                                  String sende, ApiEventListener listener) {
        fail(listener, ERR_WRONG, "identity not verified");
    }

    /** Reports the account's phone lost; the identity card must be verified, and this server keeps none. */
    public void reportForLost(String uid, String identityCardNo, com.alibaba.android.dingtalk.userbase.idl.SecureModel secureModel,
                              ApiEventListener listener) {
        fail(listener, ERR_WRONG, "identity not verified");
    }

    /** Login with a temporary token the server issued (see issueToken). */
    public void loginByTempToken(String tempToken, String tokenType, long expire, String tokenList, ApiEventListener listener) {
        loginByToken(tempToken, listener);
    }

    /** A registered number's login factors; this server names no further page (nextLink stays unset). */
    public void queryLoginFactor(com.alibaba.android.dingtalk.userbase.idl.FactorModel factor,
                                 com.alibaba.android.dingtalk.userbase.idl.SecureModel secure, ApiEventListener listener) {
        Account account = factor == null ? null : getAccount(factor.mobile);
        if (account == null) {
            fail(listener, ERR_NOT_REGISTERED, "not registered");
            return;
        }
        com.alibaba.android.dingtalk.userbase.idl.FactorResultModel result = new com.alibaba.android.dingtalk.userbase.idl.FactorResultModel();
        answer(listener, result);
    }

    /** The signed-in account's face login setting; this server turns face login on for no account. */
    public void getFaceId(ApiEventListener listener) {
        answer(listener, new com.alibaba.android.dingtalk.userbase.model.FaceIdObject());
    }

    /** Checks that the face id is one this server issued and has not used yet. */
    public void checkFaceId(String zimId, int action, int version, ApiEventListener listener) {
        if (zimId == null || !tokens.containsKey(zimId)) {
            fail(listener, ERR_WRONG, "verification failed");
        } else {
            answer(listener, null);
        }
    }

    /**
     * A token for an upstream SMS: the code the user texts to the server in place of one received.
     * No upstream SMS reaches this server, so no login with it ever succeeds.
     */
    public void getUpstreamToken(String countryCode, String mobile, ApiEventListener listener) {
        if (TextUtils.isEmpty(mobile)) {
            fail(listener, ERR_WRONG, "mobile empty");
            return;
        }
        UpstreamTokenObject object = new UpstreamTokenObject();
        object.upToken = UUID.randomUUID().toString();
        object.upCode = String.valueOf(100000 + random.nextInt(900000));
        answer(listener, object);
    }
}
