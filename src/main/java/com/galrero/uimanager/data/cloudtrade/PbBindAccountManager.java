/*
 * Binds the current trade account to a cloud condition-order service, and then queries, submits,
 * revises and deletes condition orders for that binding. Each operation can go over one of two
 * transports, and isTjdSupported picks between them. The HTTP path runs sendCloudRequest
 * synchronously inside RxJava observables on worker executors and delivers results on the Android
 * main thread. The socket path wraps the call in a trade-controller request whose numbered
 * callback sits in callbacks until processTJDMsg answers it or the addCallback timer times it out.
 * Both paths share the bindUsers map, which is keyed by login type, account type and account, and
 * they record progress as integer bind statuses on those entries. initCurrentUserInfo must
 * populate the map before getCurrentBindUser, isCloudReady or any bind flow can find an entry.
 */
package com.galrero.uimanager.data.cloudtrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.cloud.PbCloudCertifyManager;
import com.galrero.pbkit.config.local.PbCacheManager;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.httputils.BaseHttpBuilder;
import com.galrero.uimanager.data.cloudtrade.httputils.CloudTradeInterface;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.cloudtrade.interfaces.PbCloudRequestInterface;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeProtocol;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Process-wide singleton reached through getInstance. Its public fields hold state that callers
 * and callbacks share: listeners, executors, pending socket callbacks and bind entries.
 */
public class PbBindAccountManager {
    /**
     * Turns a cloud JSON response into the list passed to OnQueryInterface.onQueryOver. The caller
     * supplies it for the all-conditions and update-record queries, on both transports.
     */
    public interface JsonParser {
        List<Object> parseJson(JSONObject json);
    }

    /**
     * 绑定成功广播
     */
    public static final String BIND_COMPLETE_ACTION = "bind_complete";

    /**
     * These upper-case method names go into the method field of socket frames. The HTTP path in
     * sendCloudRequest matches lower-case strings such as "get" and "put" instead.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    /**
     * Delay after which addCallback's timer gives up on a socket request that has not been
     * answered and calls onTimeOut.
     */
    public static final int CALLBACK_TIMEOUT_MS = 25000;
    /**
     * Key under which startBindingAccountByHttp's observable passes the bind entry from the worker
     * thread to the main-thread consumer.
     */
    public static final String KEY_USER_INFO  = "userInfo";
    /**
     * Field name that carries the bind id in binding query and binding post responses.
     */
    public static final String BINDID = "bindID";
    /**
     * Holds either "bindCurrentAccount" or "explicitJumpingToCloudTradePage". The main-thread
     * consumer of startBindingAccountByHttp branches on this value.
     */
    public static final String KEY_OPERATION = "operation";
    /**
     * sendTradeRequest passes this value as both message codes to WTRequest. processTJDMsg then
     * treats a message whose what equals it as the normal reply path.
     */
    public static final int MSG_WHAT_SUCCESS = 1000;

    /**
     * Sent as bindFlag to the accountBind endpoint: BIND_FLAG_BIND after a successful bind,
     * BIND_FLAG_UNBIND after a successful delete.
     */
    public static final String BIND_FLAG_BIND = "1";
    public static final String BIND_FLAG_UNBIND = "2";

    /**
     * processTJDMsg falls back to this text when a socket error reply carries no message under key
     * "2".
     */
    public static final String DEFAULT_ERROR_MSG = "云服务器连接失败，请稍后重试";
    public static final String TAG = PbBindAccountManager.class.getName();
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference whose
     * construction is not visible to the reading thread.
     */
    public static volatile PbBindAccountManager instance;
    public boolean processing = false;

    /**
     * One-shot listener. After it gets onBindingComplete, onBindingError or onBindingCancel it is
     * set to null, so a caller must register again before each flow it wants to observe.
     */
    public OnBindingAccount bindListener;
    /**
     * Receives every user prompt: bind dialog, error, auth error and adequacy notice. While it is
     * null, all show* methods do nothing.
     */
    public BindingPropDialog bindPropDialog;

    public ExecutorService bindExecutor = PbPublicExecutorServices.getPubService();
    public ExecutorService queryExecutor = PbPublicExecutorServices.getPubService();
    /**
     * Fixed pool of two threads. The HTTP submit, revise and status requests for condition orders
     * run on it, so at most two of those are in flight at once.
     */
    public ExecutorService tradeExecutor = Executors.newFixedThreadPool(2);

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * singleton.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set from the trade module in the constructor. updateEncryptedPwd uses it to set the public
     * key and read the encrypted password.
     */
    public PbTradeRequestService tradeService;
    /**
     * Pending socket requests keyed by buildCallbackKey(requestNo). processTJDMsg, the timeout
     * timer and clearAllCallbacks remove entries.
     */
    public Map<String, PbCloudRequestInterface> callbacks = new ConcurrentHashMap<>();
    /**
     * Bind entries keyed by buildBindKey. Lookups through findBindUser are exact string matches,
     * so the case of the three key parts matters.
     */
    public ConcurrentHashMap<String, BindUserInfo> bindUsers = new ConcurrentHashMap<>();

    /**
     * Asks the kit for the "PbModuleTrade" module and casts the object it fills in. Every later
     * updateEncryptedPwd call depends on this cast having produced a usable tradeService.
     */
    public PbBindAccountManager() {
        PbModuleObject tradeModule = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, tradeModule);
        tradeService = (PbTradeRequestService) tradeModule.mModuleObj;
    }

    /**
     * Double-checked locking. The fast path reads the volatile field once into a local, and only a
     * null result enters the class lock and re-checks before constructing.
     */
    public static PbBindAccountManager getInstance() {
        PbBindAccountManager bindAccountManager = instance;
        if (bindAccountManager == null) {
            synchronized (PbBindAccountManager.class) {
                bindAccountManager = instance;
                if (bindAccountManager == null) {
                    instance = bindAccountManager = new PbBindAccountManager();
                }
            }
        }
        return bindAccountManager;
    }

    /**
     * @param userId		用户名
     * @param cloudCertifyToken 云认证token
     * @param userTradeAccount 当前用户的交易账户
     * @param accountType	交易账户类型
     * @param bindFlag 绑定标志 1/2
     * @param accountListener 结果返回接口
     */
    public void bindTradeAccountToCloud(String userId, String cloudCertifyToken, String userTradeAccount,
                String accountType, String bindFlag,  final AccountBindListener accountListener){
        // Reports a bind or unbind to the cloud-certify service. accountListener.onBindFinished is
        // called exactly once on every exit when the listener is non-null: empty root URL, empty
        // or unparsable body, parsed reply, exception, or HTTP failure. The parsed reply is only
        // logged and never decides success.
        String rootUrl = PbCloudCertifyManager.getInstance().getCloudCertifyRootUrl();
        if (TextUtils.isEmpty(rootUrl)){
            if (accountListener != null){
                accountListener.onBindFinished();
            }
            return ;
        }
        String url;
        // Joins the root and the endpoint with exactly one slash. A root ending in "/" gets
        // "accountBind" appended; any other root gets "/accountBind".
        if (rootUrl.endsWith("/")){
            url = rootUrl + "accountBind";
        }else {
            url = rootUrl + "/accountBind";
        }
        PbRequestParams postParams = new PbRequestParams();
        postParams.put("uid", userId);
        postParams.put("token", cloudCertifyToken);
        postParams.put("account", userTradeAccount);
        postParams.put("accountType", accountType);
        postParams.put("bindFlag", bindFlag);

        PbAsyncHttpConnection asyncHttpConnection = new PbAsyncHttpConnection();
        asyncHttpConnection.post(url, postParams, new PbAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (content == null || content.isEmpty()) {
                    if (accountListener != null){
                        accountListener.onBindFinished();
                    }
                    return;
                }
                try {
                    // A body that is valid JSON but not an object fails this cast, and the catch
                    // below still calls onBindFinished.
                    JSONObject returnData = (JSONObject) JSONValue.parse(content);
                    if (returnData == null){
                        if (accountListener != null){
                            accountListener.onBindFinished();
                        }
                        return ;
                    }
                    PbLog.d("ACCOUNTBIND", " send request success return. url:" + url + " "
                            + "return code:" + returnData.toString());
                    if (accountListener != null){
                        accountListener.onBindFinished();
                    }
                } catch (Exception e) {
                    if (accountListener != null){
                        accountListener.onBindFinished();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (accountListener != null){
                    accountListener.onBindFinished();
                }
            }
        });
    }

    /**
     * Callback for token login. successLogin receives the loginUser object only on success, while
     * followUp is the single continuation that loginWithTradeToken calls on every outcome.
     */
    public interface LoginWithTrade {
        // 成功返回用户数据json
        void successLogin(JSONObject jsonObject);

        /**
         * 返回结果
         */
        void followUp();
    }

    /**
     * 通过交易登录返回的token进行免密登录
     * @param tradeToken 交易登录返回的token
     */
    public void startBindProcess(String tradeToken, LoginWithTrade loginWithTrade){
        // An empty trade token skips token login and starts a background bind with no progress UI.
        // Any other token goes to loginWithTradeToken.
        if (TextUtils.isEmpty(tradeToken)){
            startBindingAccount();
        }else {
            loginWithTradeToken(tradeToken, loginWithTrade);
        }
    }

    public final void loginWithTradeToken(String tradeToken, final LoginWithTrade loginWithTrade) {
        // Logged in here means a cloud-certify token is already present. The request is skipped
        // and the flow continues through followUp.
        if (isLoggedIn()) {
            loginWithTrade.followUp();
            return;
        }
        String rootUrl = PbCloudCertifyManager.getInstance().getCloudCertifyRootUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            loginWithTrade.followUp();
            return;
        }
        String url;
        if (rootUrl.endsWith("/")) {
            url = rootUrl + "tradeToken";
        } else {
            url = rootUrl + "/tradeToken";
        }
        PbRequestParams postParams = new PbRequestParams();
        // orgCode, tradeToken and version are always sent. loginName is added only when it is
        // non-empty.
        postParams.put("orgCode", PbGlobalData.getInstance().getJGID());
        String loginName = PbGlobalData.getInstance().getLoginName();
        if (!TextUtils.isEmpty(loginName)) {
            postParams.put("loginName", loginName);
        }
        postParams.put("tradeToken", tradeToken);
        postParams.put("version", PbGlobalData.getInstance().getAppVersion());
        PbLog.d("ACCOUNTBIND", " send request  url:" + url);
        new PbAsyncHttpConnection().post(url, postParams, new PbAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                PbLog.d("ACCOUNTBIND", " request failure");
                loginWithTrade.followUp();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (content == null || content.isEmpty()) {
                    loginWithTrade.followUp();
                    return;
                }
                try {
                    JSONObject returnData = (JSONObject) JSONValue.parse(content);
                    if (returnData == null) {
                        loginWithTrade.followUp();
                        return;
                    }
                    PbLog.d("ACCOUNTBIND", " request success return");
                    // The reply must hold a "loginUser" object. Without one the flow just
                    // continues through followUp.
                    JSONObject loginUser = (JSONObject) returnData.get("loginUser");
                    if (loginUser == null) {
                        loginWithTrade.followUp();
                        return;
                    }
                    // A missing "returnFlag" makes getAsNumber return null, so intValue throws and
                    // the catch below routes to followUp.
                    int returnFlag = loginUser.getAsNumber("returnFlag").intValue();
                    String token = loginUser.getAsString("token");
                    // Success needs returnFlag 0 and a non-empty token. For example,
                    // {"returnFlag":0,"token":"x"} calls successLogin and then followUp. A
                    // returnFlag of 1, or an empty token, calls only followUp.
                    if (returnFlag == 0 && token != null && !token.isEmpty()) {
                        if (loginWithTrade != null) {
                            loginWithTrade.successLogin(loginUser);
                        }
                        loginWithTrade.followUp();
                    } else {
                        loginWithTrade.followUp();
                    }
                } catch (Exception e) {
                    loginWithTrade.followUp();
                }
            }
        });
    }

    public void setOnBindListener(OnBindingAccount listener) {
        bindListener = listener;
    }

    public void setBindPropDialog(BindingPropDialog prompter) {
        bindPropDialog = prompter;
    }

    /**
     * Clears the status of the stored entry for this login type, account type and account on
     * bindExecutor rather than on the caller's thread.
     */
    public void onSuccessfulUnbound(final String loginType, final String accountType, final String account) {
        bindExecutor.execute(new Runnable() {
            @Override
            public void run() {
                clearBasicUserInfo(loginType, accountType, account);
            }
        });
    }

    /**
     * Entry point for the user's answer to the bind dialog. Unbinding goes through dispatchUnbind,
     * and binding goes through bindAccount with the given progress UI.
     */
    public void onUserConfirmBind(final boolean isUnbind, final BindUserInfo bindUserInfo, final String bindID, final
                                BindingProgress progress) {
        if (isUnbind) {
            dispatchUnbind(bindUserInfo, bindID);
        } else {
            bindAccount(bindUserInfo, progress);
        }
    }

    public void changeTJDPwd() {
        // Runs only for a current user that already has a bindId and while the cloud token and URL
        // are set.
        if (!isCloudReady()) return;

        final BindUserInfo bindUserInfo = getCurrentBindUser();
        if (null == bindUserInfo) return;
        // A null public key reuses whatever key tradeService already holds and only re-reads the
        // encrypted password into bindUserInfo.pwd.
        updateEncryptedPwd(bindUserInfo, null);
        // When no encrypted password could be read, pwd trims to empty and nothing is sent.
        if (TextUtils.isEmpty(bindUserInfo.pwd.trim())) return;

        if (isTjdSupported()) {
            putBindingModificationBySocket(bindUserInfo);
        } else {
            updateBindingModificationByHttp(bindUserInfo);
        }
    }

    /**
     * Always uses HTTP, whatever isTjdSupported returns.
     */
    public void getBindAccounts(String id, String token, OnQueryInterface tradeBindListener,
                                BindingProgress progress) {
        getBindAccountsByHttps(id, token, tradeBindListener, progress);
    }

    public void getUpdateRecord(String bindID, String conditionID, OnQueryInterface tradeBindListener, JsonParser
            jsonParser) {
        if (isTjdSupported()) {
            getUpdateRecordBySocket(bindID, conditionID, tradeBindListener, jsonParser);
        } else {
            queryUpdateRecordByHttp(bindID, conditionID, tradeBindListener, jsonParser);
        }
    }

    /**
     * Builds a fresh bind entry from global login data and the current trade user. saveBindUser
     * then stores it under that user's key, replacing whatever object was stored there. Each bind
     * flow calls this before it looks up the current entry.
     */
    public void initCurrentUserInfo() {
        String id = PbGlobalData.getInstance().getCloudCertifyUserId();
        String token = PbGlobalData.getInstance().getCloudCertifyToken();
        String orgCode = PbGlobalData.getInstance().getJGID();
        String marketAccount = PbGlobalData.getInstance().getLoginName();
        String androidInfo = PbGlobalData.getInstance().getAndroidInfo();
        String loginType = PbJYDataManager.getInstance().getCurrentUser().getLoginType();
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // When no current user exists, account, account type and seat number fall back to empty
        // strings, and saveBindUser stores nothing.
        String tradeAccount = (user == null) ? "" : user.getAccount();
        String type = (user == null) ? "" : user.getAccountType();
        int tradeCid = PbJYDataManager.getInstance().getCurrentCid();
        String seatNumber= (user == null) ? "" : user.getXwlb();

        BindUserInfo bindUserInfo = new BindUserInfo(token, orgCode, id, marketAccount, androidInfo, loginType,
                tradeAccount, type, tradeCid, "", seatNumber);
        saveBindUser(user, bindUserInfo);
    }

    public boolean isCurrentUserBind(){
        // True only when the cloud trade URL and the cloud token are both set and the current
        // user's entry has a non-empty bindId.
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
            return false;
        }
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())){
            return false;
        }
        BindUserInfo bindUserInfo = getCurrentBindUser();
        if (bindUserInfo == null ||
                TextUtils.isEmpty(bindUserInfo.bindId)) {
            return false;
        }
        return true;
    }

    public boolean isTradeConnected() {
        return PbJYDataManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance()
                .getCurrentCid());
    }

    /**
     * Uses the current user's login type, or "" when there is no current user. With "" the
     * overload returns -2 if logged in, or -1 if not.
     */
    public synchronized int getBindStatus() {
        return getBindStatus(PbJYDataManager.getInstance().getCurrentUser() == null ? "" : PbJYDataManager
                .getInstance().getCurrentUser()
                .getLoginType());
    }

    /**
     * Returns "" when there is no current user or no stored entry; otherwise returns the stored
     * bindId.
     */
    public String getCurrentBindId() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            return getBindId(user.getAccount(), user.getLoginType(), user.getAccountType());
        } else {
            return "";
        }
    }

    /**
     * Same lookup as getCurrentBindId, but for the user attached to the given cid.
     */
    public String getBindIdByCID(int cid) {
        PbUser user = PbJYDataManager.getInstance().getUserByCid(cid);
        if (user != null) {
            return getBindId(user.getAccount(), user.getLoginType(), user.getAccountType());
        } else {
            return "";
        }
    }

    public void startBindingAccount() {
        startBindingAccount(null);
    }

    /**
     * A null progress marks a background attempt. The worker methods then show no "unsupported"
     * prompt and keep server errors silent.
     */
    public void startBindingAccount(BindingProgress progress) {
        if (isTjdSupported()) {
            startBindingAccountBySocket(progress);
        } else {
            startBindingAccountByHttp(progress);
        }
    }

    /**
     * Asks the service configured under "mhall"/"serverUrl" whether a suitability test is required
     * for tid. The fixed path is appended directly, so the configured host must end with a
     * separator.
     */
    public void getMHallAdequacy(String tid) {
        final String requireHost = PbGlobalData.getInstance().readFromConfigCenter("mhall", "serverUrl");
        if (TextUtils.isEmpty(requireHost)) return;
        String requireUrl = requireHost + "Android/app/adequacy/test/require";
        PbAsyncHttpConnection client = new PbAsyncHttpConnection();
        PbRequestParams params = new PbRequestParams();
        params.put("tid", tid);
        client.get(requireUrl, params, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject result = (JSONObject) JSONValue.parse(content);
                    if (result == null) return;
                    // A reply without "errcode" throws here, and the empty catch below drops it.
                    // Failures produce no prompt.
                    int errorCode = result.getAsNumber("errcode").intValue();
                    if (errorCode == 0) {
                        JSONObject body = (JSONObject) result.get("body");
                        if (body != null) {
                            Boolean isRequired = (Boolean) body.get("isRequire");
                            // Prompts only when errcode is 0, body.isRequire is true and
                            // promptText is non-empty. The link comes from the "mhall"/"linkUrl"
                            // config entry.
                            if (isRequired != null && isRequired) {
                                String promptText = body.getAsString("promptText");
                                if (!TextUtils.isEmpty(promptText)) {
                                    String linkUrl = PbGlobalData.getInstance().readFromConfigCenter("mhall",
                                            "linkUrl");
                                    if (bindPropDialog != null) bindPropDialog.onMHallAdequacy(promptText, linkUrl);
                                }
                            }
                        }
                    } else {
                        PbLog.d(TAG, "errorCode=" + errorCode);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Returns true for the three exception types of this class. AuthTokenException must be tested
     * first: it extends ServerException, so the ServerException branch would otherwise catch it
     * and show the generic prompt.
     */
    public boolean handException(Throwable e) {
        boolean isAuthError = false;
        if (e instanceof AuthTokenException) {
            isAuthError = true;
            showAuthErrorProp(e.getMessage());
        } else if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            isAuthError = true;
            // A ServerException built with keepSilent, such as one from a background bind or a
            // silent socket request, is counted but shows no prompt.
            if (!serverException.keepSilent) {
                showErrorProp(e.getMessage());
            }
        } else if (e instanceof PromptedException) {
            isAuthError = true;
            showErrorProp(e.getMessage());
        }
        // The bind listener hears about every error, prompted or not, and is then detached. A
        // later bind needs a fresh listener.
        if (null != bindListener) {
            bindListener.onBindingError(e.getMessage(), isAuthError);
            bindListener = null;
        }

        if (null != e && null != e.getMessage()) {
            PbLog.d(PbBindAccountManager.class.getSimpleName(), " handler exception:" + e.getMessage());
        }
        return isAuthError;
    }


    /**
     * Only a token (401) failure prompts the user. Query callers use the false result to pass
     * every other error to their own onQueryError.
     */
    public boolean handExceptionAuthOnly(Throwable e) {
        boolean isAuthError = false;
        if (e instanceof AuthTokenException) {
            isAuthError = true;
            showAuthErrorProp(e.getMessage());
        }
        if (null != bindListener) {
            bindListener.onBindingError(e.getMessage(), isAuthError);
            bindListener = null;
        }
        if (null != e && null != e.getMessage()) {
            PbLog.d(PbBindAccountManager.class.getSimpleName(), " handle exception:" + e.getMessage());
        }
        return isAuthError;
    }

    /**
     * Does nothing for a null user, so initCurrentUserInfo stores nothing while no trade user is
     * current.
     */
    public final void saveBindUser(PbUser user, BindUserInfo bindUserInfo) {
        if (user != null) {
            putBindUser(user.getAccount(), user.getLoginType(), user.getAccountType(), bindUserInfo);
        }
    }

    public void clearBasicUserInfo(String loginType, String accountType, String tradeAccount) {
        BindUserInfo bindUserInfo = findBindUser(tradeAccount, loginType, accountType);
        if (bindUserInfo != null) {
            bindUserInfo.clearStatus();
        }
    }

    /**
     * Returns -1 when the cloud token is empty, -2 when there is no current user, and -4 when no
     * entry of this login type matches. Otherwise it returns the status of the matching entry.
     * Matching ignores case: an entry with type "A" matches a user whose account type is "a".
     */
    public synchronized int getBindStatus(String loginType) {

        if (!isLoggedIn()) {
            return -1;
        }

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();

        if (user == null) return -2;

        // The candidate set is never null, but it is empty when no stored entry has this login
        // type.
        LinkedHashSet<BindUserInfo> targets = getUsersOfLoginType(loginType);
        if (targets == null || targets.isEmpty()) return -4;
        for (BindUserInfo bindUserInfo : targets) {
            if (null != bindUserInfo && user.getAccountType().equalsIgnoreCase(bindUserInfo.type) && user
                    .getAccount().equalsIgnoreCase(bindUserInfo.tradeAccount) &&
                    user.getLoginType().equalsIgnoreCase(bindUserInfo.loginType)) {
                return bindUserInfo.getBindStatus();
            }
        }
        return -4;
    }

    /**
     * Returns "" when no entry is stored under the key. A stored entry whose bindId was never set
     * gives back that field as it is.
     */
    public String getBindId(String tradeAccount, String loginType, String accountType) {
        BindUserInfo bindUserInfo = findBindUser(tradeAccount, loginType, accountType);
        if (bindUserInfo == null) return "";
        else return bindUserInfo.bindId;
    }

    /**
     * Resolves a possibly detached BindUserInfo to the object stored in bindUsers under the same
     * key. A bind result written to the stored object is then visible to later lookups.
     */
    public BindUserInfo getBindUser(BindUserInfo bindUserInfo) {
        return (bindUserInfo == null) ? null : findBindUser(bindUserInfo.tradeAccount, bindUserInfo.loginType,
                bindUserInfo.type);
    }

    public BindUserInfo getCurrentBindUser() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        return (user == null) ? null : findBindUser(user.getAccount(), user.getLoginType(), user.getAccountType());
    }

    /**
     * 查找当前登录用户绑定的信息
     * 先根据资金账户和loginType查找，如果没有，再根据客户号和loginType查找
     */
    public BindUserInfo getCurrentLoginUserBindedUser(){
        PbUser cUser = PbJYDataManager.getInstance().getCurrentUser();
        if (cUser != null) {
            String loginType = cUser.getLoginType();
            // Funds-account entries are stored with account type "0" and customer-number entries
            // with "a". Both lookups use the current user's login type.
            BindUserInfo bindUserInfo = findBindUser(cUser.getZJZH(), loginType, "0");
            if (bindUserInfo != null){
                return bindUserInfo;
            }
            bindUserInfo = findBindUser(cUser.mKHH, loginType, "a");
            return bindUserInfo;
        }
        return null;
    }

    /**
     * Sets status -6 and the cancel flag on the entry it is given. The one-shot bind listener is
     * then told and detached.
     */
    public void onUserCancel(BindUserInfo bindUserInfo) {
        dismissProgress((BindingProgress) null);
        if (bindUserInfo == null) return;
        bindUserInfo.isUserCanceled = true;
        setBindStatus(bindUserInfo, -6);
        if (null != bindListener) {
            bindListener.onBindingCancel();
            bindListener = null;
        }
    }

    /**
     * Shows progress, starts cloud-certify login, and dismisses progress in each of the four
     * outcomes. Only the three failures show a prompt.
     */
    public void onUserConfirmRegister(final BindingProgress progress) {
        showProgress(progress);
        PbCloudCertifyManager.getInstance().startLoginCloudCertify(new PbCloudCertifyManager.ICloudCertifyLogin() {
            @Override
            public void loginSuccess() {
                dismissProgress(progress);
            }

            @Override
            public void serverDataErr() {
                dismissProgress(progress);
                showErrorProp("服务器返回数据格式错误！");
            }

            @Override
            public void loginFail(String info) {
                dismissProgress(progress);
                showAuthFailedProp();
            }

            @Override
            public void requestFail(String info) {
                dismissProgress(progress);
                info = (info == null) ? "" : info;
                showErrorProp("服务器通讯失败！" + info);
            }
        });
    }

    /**
     * Both conditions must hold: the current entry asks for the agreement, and the
     * "condition"/"riskTest" config is "1" or "2".
     */
    public boolean isNeedShowAgreement() {
        BindUserInfo currentUser = getCurrentBindUser();
        return (currentUser != null && currentUser.isNeedShowAgreement()) && isRiskTestEnabled();
    }

    /**
     * HTTP bind flow. It checks preconditions, refreshes the current entry, then on bindExecutor
     * registers with the cloud and queries existing bindings. On the main thread it either
     * finishes an existing binding or asks the user to bind.
     */
    public void startBindingAccountByHttp(final BindingProgress progress) {
        // The "unsupported" prompts appear only for a user-started attempt, one with non-null
        // progress. A background attempt fails quietly.
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
            if (progress != null) showErrorProp("暂不支持该功能");
            return;
        }
        if (!isLoggedIn()) return;
        if (!PbJYDataManager.getInstance().isFutureTradeLogin()) {
            showErrorProp("交易未登录");
            return;
        }

        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            showErrorProp("交易未登录");
            return;
        }

        if (TextUtils.isEmpty(currentUser.getXwlb())) {
            if (progress != null) showErrorProp("暂不支持该功能");
            return;
        }
        // Users whose LoadMNConfig is "1" are never bound.
        if ("1".equalsIgnoreCase(currentUser.getLoadMNConfig())) return;

        // Must run before getCurrentBindUser, which only finds the entry this call stores.
        initCurrentUserInfo();
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null) return;
        if (currentBindUser.isBinded()) return;
        // Blocks a second attempt while one is in flight. Status -3 stamps lastBindingTime in
        // setBindStatus, and a new attempt may start only once isBindingTimeout reports that stamp
        // as expired.
        if (currentBindUser.bindStatus == -3 && !currentBindUser.isBindingTimeout()) return;

        Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Object>> bindEmitter) throws Exception {
                Map<String, Object> bundle = new HashMap<>();
                bundle.put(KEY_USER_INFO, currentBindUser);
                // Marks the attempt as running. The guard above reads this status and its
                // timestamp.
                setBindStatus(currentBindUser, -3);
                try {
                    String registrationParam = CloudTradeInterface.getRegistrationParam();
                    // The last argument keeps server errors silent for background attempts.
                    // sendCloudRequest reports any failure to bindEmitter itself before returning
                    // null.
                    JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.postRegistration(),
                            registrationParam, "post", bindEmitter, currentBindUser, progress == null);
                    if (null == jsonObject) {
                        // Overwrites the more specific status that sendCloudRequest set (-11, -12,
                        // -14 or -18) with -99. The subscriber has already received the error.
                        setBindStatus(currentBindUser, -99);
                        return;
                    }

                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.getBindingQuery(currentBindUser),
                        null, "get", bindEmitter, currentBindUser, progress == null);

                    if (null == queryReturn) {
                        setBindStatus(currentBindUser, -99);
                        return;
                    }

                    String encryptOrgCode = jsonObject.getAsString("publicKey");
                    // The registration reply's publicKey, when present, is installed before the
                    // encrypted password is read into currentBindUser.pwd.
                    if (!TextUtils.isEmpty(encryptOrgCode)) updateEncryptedPwd(currentBindUser, encryptOrgCode);

                    JSONArray jsonArray = (JSONArray) queryReturn.get("result");
                    // No existing bindings: emit "bindCurrentAccount" so the main thread asks the
                    // user.
                    if (jsonArray.size() < 1) {
                        bundle.put(KEY_OPERATION, "bindCurrentAccount");
                        bindEmitter.onNext(bundle);
                        bindEmitter.onComplete();
                        return;
                    }
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        JSONObject value = (JSONObject) jsonArray.get(i);
                        String bindID = value.getAsString(BINDID);
                        String loginType = value.getAsString("loginType");
                        String account = value.getAsString("account");
                        String accountType = value.getAsString("type");
                        String seatGroup = value.getAsString("seatGroup");
                        String seatGroupName = value.getAsString("seatGroupName");
                        String serviceAgreementId = value.getAsString("agreementId");
                        String serviceAgrTplId = value.getAsString("agreementTplId");
                        int unDoneCnt = PbSTD.StringToInt(value.getAsString("unDoneCnt"));

                        // A server binding belongs to this entry only when login type, account and
                        // account type all match, ignoring case.
                        if (currentBindUser.loginType.equalsIgnoreCase(loginType)
                                && currentBindUser.tradeAccount.equalsIgnoreCase(account)
                                && currentBindUser.type.equalsIgnoreCase(accountType)){

                            currentBindUser.bindId = bindID;
                            currentBindUser.agreementId = serviceAgreementId;
                            currentBindUser.agreementTplId = serviceAgrTplId;
                            currentBindUser.unDoneCnt = unDoneCnt;

                            setBindStatus(currentBindUser, 0);
                            // The password update runs synchronously with a null emitter, so its
                            // failure neither errors nor ends the bind stream.
                            if (!TextUtils.isEmpty(currentBindUser.pwd.trim())){
                                String param = CloudTradeInterface.getBindingModificationParam(currentBindUser);
                                sendCloudRequest(CloudTradeInterface.putBindingModification(currentBindUser.bindId)
                                        , param, "put", null, currentBindUser, true);
                            }

                            setBindStatus(currentBindUser, 0);
                            bundle.put(KEY_OPERATION, "explicitJumpingToCloudTradePage");
                            bindEmitter.onNext(bundle);
                            bindEmitter.onComplete();
                            return;
                        }
                    }

                    bundle.put(KEY_OPERATION, "bindCurrentAccount");
                    bindEmitter.onNext(bundle);
                    bindEmitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    setBindStatus(currentBindUser, -99);
                    if (!bindEmitter.isDisposed()) {
                        String description = "null";
                        if (e.getMessage() != null)
                            description = e.getMessage();

                        bindEmitter.onError(new Throwable("绑定错误: 发生异常:" + description));
                    }
                }
            }
        }).subscribeOn(Schedulers.from(bindExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Progress appears when subscription happens, before the worker starts.
                        showProgress(progress);
                    }
                }). subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> bundle) throws Exception {

                dismissProgress(progress);
                final BindUserInfo bindUserInfo = (BindUserInfo) bundle.get(KEY_USER_INFO);
                // The result may arrive after the cloud token was cleared. The entry then gets -1
                // and no UI is shown.
                if (!isLoggedIn()){
                    setBindStatus(bindUserInfo, -1);
                    return;
                }
                else if (null != bindUserInfo && (!bindUserInfo.tradeAccount.equalsIgnoreCase(
                        PbJYDataManager.getInstance().getCurrentUser().getAccount()) ||
                        !bindUserInfo.loginType.equalsIgnoreCase(PbJYDataManager.getInstance()
                                .getCurrentUser().getLoginType()) || !bindUserInfo.type.equalsIgnoreCase
                        (PbJYDataManager.getInstance().getCurrentUser().getAccountType()))) {
                    setBindStatus(bindUserInfo, -16);
                    return;
                }

                String operation = (String) bundle.get(KEY_OPERATION);
                // Existing binding found: report it to the certify service, broadcast completion
                // and notify the one-shot listener.
                if ("explicitJumpingToCloudTradePage".equalsIgnoreCase(operation)) {
                    setBindStatus(bindUserInfo, 0);
                    bindTradeAccountToCloud(bindUserInfo.id, bindUserInfo.token, bindUserInfo.tradeAccount, bindUserInfo
                            .type, BIND_FLAG_BIND, null);
                    sendBindCompleteBroadcast();
                    if (null != bindListener) {
                        bindListener.onBindingComplete();
                        bindListener = null;
                    }

                } else if ("bindCurrentAccount".equalsIgnoreCase(operation)) {
                    // Status -20 is set and the bind dialog is shown with this entry.
                    setBindStatus(bindUserInfo, -20);
                    showBindDialog(false, null, "是否绑定当前交易账号", "绑定", bindUserInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress(progress);
                // Errors of background attempts (null progress) are only logged by the status
                // already set; no prompt or listener call happens.
                if (progress != null) handException(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dismissProgress(progress);
            }
        });
    }

    /**
     * Socket bind flow. It has the same preconditions as the HTTP flow, but it chains callbacks
     * instead of an observable: registration reply, then getBindingQueryBySocket with the reply's
     * publicKey.
     */
    public void startBindingAccountBySocket(final BindingProgress progress) {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) {
            if (progress != null) showErrorProp("暂不支持该功能");
            return;
        }
        if (!isLoggedIn()) return;
        if (!PbJYDataManager.getInstance().isFutureTradeLogin()) {
            showErrorProp("交易未登录");
            return;
        }

        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            showErrorProp("交易未登录");
            return;
        }

        if (TextUtils.isEmpty(currentUser.getXwlb())) {
            if (progress != null) showErrorProp("暂不支持该功能");
            return;
        }
        if ("1".equalsIgnoreCase(currentUser.getLoadMNConfig())) return;

        initCurrentUserInfo();
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null) return;
        if (currentBindUser.isBinded()) return;
        if (currentBindUser.bindStatus == -3 && !currentBindUser.isBindingTimeout()) return;

        // Progress and status -3 are set before the request. Every terminal callback must clear
        // progress, and onStop does so here.
        showProgress(progress);
        setBindStatus(currentBindUser, -3);
        submitSocketRequest(CloudTradeInterface.postSocketRegistrationUrl(), METHOD_POST, CloudTradeInterface
                .getRegistrationParam(), new PbCloudRequestInterface() {
            @Override
            public boolean isServerErrorKeepSilent() {
                // A background attempt (null progress) keeps server errors silent in
                // processTJDMsg.
                return null == progress;
            }

            @Override
            public void onStop() {
                setBindStatus(currentBindUser, -99);
                dismissProgress(progress);
            }

            @Override
            public void onReturn(JSONObject jsonObject) {
                if (jsonObject == null) {
                    setBindStatus(currentBindUser, -99);
                    return;
                }
                String publicKey = jsonObject.getAsString("publicKey");
                getBindingQueryBySocket(currentBindUser, publicKey, progress);
            }
        });
    }

    /**
     * Second socket step of binding. It installs the public key, looks for an existing server
     * binding of the entry, and either finishes it or asks the user to bind.
     */
    public void getBindingQueryBySocket(final BindUserInfo userInfo, final String publicKey, final BindingProgress progress) {
        submitSocketRequest(CloudTradeInterface.getSocketBindingUrl(userInfo), METHOD_GET, null, new
                PbCloudRequestInterface() {

            @Override
            public void onStop() {
                setBindStatus(userInfo, -99);
                dismissProgress(progress);
            }

            @Override
            public void onReturn(JSONObject queryReturn) {
                dismissProgress(progress);
                if (queryReturn == null) {
                    setBindStatus(userInfo, -99);
                    return;
                }
                if (!TextUtils.isEmpty(publicKey)) {
                    updateEncryptedPwd(userInfo, publicKey);
                }
                JSONArray jsonArray = (JSONArray) queryReturn.get("result");
                // A null or empty "result" list is treated as having no bindings and leads to the
                // bind dialog with status -20.
                if (null == jsonArray || jsonArray.size() < 1) {
                    setBindStatus(userInfo, -20);

                    showBindDialog(false, null, "是否绑定当前交易账号", "绑定", userInfo);
                    return;
                }
                for (int i = 0; i < jsonArray.size(); ++i) {
                    JSONObject value = (JSONObject) jsonArray.get(i);
                    String bindID = value.getAsString(BINDID);
                    String loginType = value.getAsString("loginType");
                    String account = value.getAsString("account");
                    String accountType = value.getAsString("type");

                    final String seatGroup = value.getAsString("seatGroup");
                    final String seatGroupName = value.getAsString("seatGroupName");
                    String serviceAgreementId = value.getAsString("agreementId");
                    String serviceAgrTplId = value.getAsString("agreementTplId");
                    int unDoneCnt = PbSTD.StringToInt(value.getAsString("unDoneCnt"));

                    // Same case-insensitive three-field match as the HTTP flow. The first matching
                    // item wins.
                    if (userInfo.loginType.equalsIgnoreCase(loginType)
                            && userInfo.tradeAccount.equalsIgnoreCase(account)
                            && userInfo.type.equalsIgnoreCase(accountType)) {

                        userInfo.bindId = bindID;
                        userInfo.agreementId = serviceAgreementId;
                        userInfo.agreementTplId = serviceAgrTplId;
                        userInfo.unDoneCnt = unDoneCnt;

                        setBindStatus(userInfo, 0);
                        // The password update goes out as its own fire-and-forget socket request,
                        // so completion below does not wait for it.
                        if (!TextUtils.isEmpty(userInfo.pwd.trim())) {
                            putBindingModificationBySocket(userInfo);
                        }

                        setBindStatus(userInfo, 0);
                        bindTradeAccountToCloud(userInfo.id, userInfo.token, userInfo.tradeAccount, userInfo.type, BIND_FLAG_BIND, null);
                        sendBindCompleteBroadcast();
                        if (null != bindListener) {
                            bindListener.onBindingComplete();
                            bindListener = null;
                        }
                        return;
                    }
                }
                setBindStatus(userInfo, -20);
                showBindDialog(false, null, "是否绑定当前交易账号", "绑定", userInfo);
            }
        });
    }

    /**
     * Deletes the binding on the HTTP worker. Success then re-posts the same entry through
     * postBindingByHttp without progress UI, so the account is bound again under a new request.
     */
    public final void deleteBindingByHttp(final BindUserInfo bindUserInfo, final String bindID) {
        if (bindUserInfo == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<BindUserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BindUserInfo> observableEmitter) throws Exception {
                JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.deleteBinding(bindID), null, "delete",
                        observableEmitter, bindUserInfo);
                // sendCloudRequest has already emitted the error. Status -19 is set and the stream
                // stays unfinished.
                if (null == jsonObject) {
                    setBindStatus(bindUserInfo, -19);
                    return;
                }
                observableEmitter.onNext(bindUserInfo);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<BindUserInfo>() {
            @Override
            public void accept(BindUserInfo info){
                postBindingByHttp(info, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress((BindingProgress) null);
                handException(throwable);
            }
        }, new Action() {
            @Override
            public void run() {
                // Shown on completion, which happens only after onNext has started
                // postBindingByHttp.
                Toast.makeText(PbGlobalData.getInstance().getContext(), "解绑成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void unbindAccount(final BindUserInfo bindUserInfo, final OnQueryInterface tradeBindListener,
                              final BindingProgress progress) {
        unbindAccountByHttp(bindUserInfo, tradeBindListener, progress);
    }

    /**
     * Deletes bindUserInfo.bindId over HTTP, reports the unbind to the certify service and ends
     * with onQueryOver(null).
     */
    public final void unbindAccountByHttp(final BindUserInfo bindUserInfo, final OnQueryInterface tradeBindListener, final
    BindingProgress progress) {
        Observable.create(new ObservableOnSubscribe<BindUserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BindUserInfo> observableEmitter) throws Exception {
                // userInfo is null here, so sendCloudRequest updates no status on failure. The -19
                // below then overwrites nothing else.
                JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.deleteBinding(bindUserInfo.bindId),
                        null, "delete", observableEmitter, null);
                if (null == jsonObject) {
                    setBindStatus(bindUserInfo, -19);
                    return;
                }
                observableEmitter.onNext(bindUserInfo);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress(progress);
                    }
                }). subscribe(new Consumer<BindUserInfo>() {
            @Override
            public void accept(BindUserInfo info) throws Exception {
                dismissProgress(progress);
                // Runs before onComplete, so the certify report is sent before the listener hears
                // onQueryOver.
                bindTradeAccountToCloud(bindUserInfo.id, bindUserInfo.token, bindUserInfo.tradeAccount, bindUserInfo
                        .type, BIND_FLAG_UNBIND, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress(progress);
                handException(throwable);
                if (tradeBindListener != null) tradeBindListener.onQueryError(throwable);
            }
        }, new Action() {
            @Override
            public void run() {
                dismissProgress(progress);
                if (tradeBindListener != null) tradeBindListener.onQueryOver(null);
            }
        });
    }

    /**
     * Pending socket callbacks receive onDisconnect before the entries are dropped. Callers
     * waiting on them are therefore answered rather than left to the timeout.
     */
    public void clearBindUserInfo() {
        clearAllCallbacks();
        bindUsers.clear();
    }

    /**
     * Writes the agreement id to the first entry whose bindId equals bindID and stops. Nothing
     * happens when no entry matches.
     */
    public void setAgreementId(String agreementId, String bindID) {
        PbLog.d("PbBindAccountManager", " setAgreementId. agreement id:" + agreementId + " user id:" + bindID);
        if(null == bindUsers || bindUsers.isEmpty()) return;
        for (BindUserInfo bindUserInfo : bindUsers.values()) {
            if (bindUserInfo != null && bindUserInfo.bindId != null && bindUserInfo.bindId.equals(bindID)) {
                PbLog.d("PbBindAccountManager", " setAgreementId. find user and set bindId id:" + bindID + " agreement id:" +
                        agreementId);
                bindUserInfo.agreementId = agreementId;
                return;
            }
        }
    }

    /**
     * Collects entries whose login type matches, ignoring case. Entries with an empty login type
     * are skipped, and an empty set comes back rather than null.
     */
    public LinkedHashSet<BindUserInfo> getUsersOfLoginType(String loginType) {
        LinkedHashSet<BindUserInfo> targets = new LinkedHashSet<>();
        if (null != bindUsers && bindUsers.size() > 0) {
            for (BindUserInfo bindUserInfo : bindUsers.values()) {
                if (null != bindUserInfo && !TextUtils.isEmpty(bindUserInfo.loginType) && bindUserInfo.loginType
                        .equalsIgnoreCase(loginType)) {
                    targets.add(bindUserInfo);
                }
            }
        }
        return targets;
    }

    /**
     * Probes each backup URL in list order on the public executor, with a 10-second connect
     * timeout. The first reply with code "0" becomes the cloud trade URL, and later candidates are
     * not tried.
     */
    public void checkConditionServerUrl() {
        final ArrayList<String> backUpList = PbGlobalData.getInstance().getCloudTradeUrlBackList();
        if (backUpList == null || backUpList.size() <= 0) return;
        PbPublicExecutorServices.getPubService().execute(new Runnable() {
            @Override
            public void run() {
                int count = backUpList.size();
                for (int i = 0; i < count; ++i) {
                    String candidateUrl = backUpList.get(i);
                    try {
                        BaseHttpBuilder request = CloudTradeInterface.getServiceStatus(candidateUrl);
                        if (request != null) request.setConnectTimeout(10000);
                        // The null emitter makes failures return null quietly, and thrown
                        // exceptions are swallowed, so a bad candidate just moves the loop on.
                        JSONObject jsonObject = sendCloudRequest(request, null, "get", null, null);
                        if (jsonObject != null && "0".equals(jsonObject.getAsString("code"))) {
                            PbGlobalData.getInstance().setCloudTradeUrl(candidateUrl);
                            break;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
    }

    public void querySimpleTJDCache(final OnQueryInterface onQueryInterface, String contractId, String type) {
        queryUnTriggeredSimpleTJD(onQueryInterface, contractId, type); // http 与 socket方式限制区域已经在内部判断
    }

    public void queryAllConditions(final OnQueryInterface onQueryInterface, final String tradeType, final JsonParser
            jsonParser) {
        if (isTjdSupported()) {
            queryAllConditionsBySocket(onQueryInterface, tradeType, jsonParser);
        } else {
            queryAllConditionsByHttp(onQueryInterface, tradeType, jsonParser);
        }
    }

    public void queryUnDoneConditions(final OnQueryInterface onQueryInterface, String tradeType) {
        if (isTjdSupported()) {
            queryUnDoneConditionBySocket(onQueryInterface, tradeType);
        } else {
            queryUndoneConditionsByHttp(onQueryInterface, tradeType);
        }
    }

    /**
     * Trade type "1" with no condition type. In the untriggered query this yields isSimple false.
     */
    public void queryUnTriggeredTJD(OnQueryInterface tjdListener, String contractId) {
        queryUnTriggeredTJD(tjdListener, contractId, "1", null);
    }

    public void queryUnTriggeredSimpleTJD(OnQueryInterface tjdListener, String contractId, String tradeType) {
        if (isTjdSupported()) {
            queryUnTriggeredSimpleTJDBySocket(tjdListener, contractId, tradeType);
        } else {
            queryUnTriggeredSimpleTJDByHttp(tjdListener, contractId, tradeType);
        }
    }

    public void queryUnTriggeredLine(OnQueryInterface onQueryInterface, String contractId) {
        // Trade type "1" with condition type "a" is the only combination for which the untriggered
        // query parses results as simple conditions.
        queryUnTriggeredTJD(onQueryInterface, contractId, "1", "a");
    }

    public void queryUnTriggeredZSZYLine(OnQueryInterface tjdListener, String contractId) {
        // Trade type "2" with no condition type, so results parse as non-simple conditions.
        queryUnTriggeredTJD(tjdListener, contractId, "2", null);
    }

    public void queryUnTriggeredTJD(OnQueryInterface onQueryInterface, String contractId, String tradeType, String
            conditionType) {
        if (isTjdSupported()) {
            queryUnTriggeredTJDBySocket(onQueryInterface, contractId, tradeType, conditionType);
        } else {
            queryUnTriggeredTJDByHttp(onQueryInterface, contractId, tradeType, conditionType);
        }
    }

    /**
     * HTTP query for all conditions of a trade type under the current binding. When URL, binding
     * or token is missing it returns without calling the listener at all.
     */
    public void queryAllConditionsByHttp(final OnQueryInterface queryInterface, final String tradeType, final
    JsonParser jsonParser) {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())) return;
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                try {
                    JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.getAllList(tradeType, currentBindUser
                            .bindId), null, "get", observableEmitter, currentBindUser);
                    // A null reply means sendCloudRequest already emitted the error. The
                    // onComplete that follows is ignored by the terminated emitter.
                    if (null == jsonObject) {
                        observableEmitter.onComplete();
                        return;
                    }
                    // Parsing runs on the query executor, so the JsonParser must not touch UI.
                    List<Object> list = jsonParser.parseJson(jsonObject);
                    observableEmitter.onNext(list);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    observableEmitter.onError(new Throwable("查询所有条件单异常：" + e.getMessage()));
                    PbLog.d(TAG, "查询所有条件单异常：" + e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> simpleUndoLines){
                if (queryInterface != null) {
                    queryInterface.onQueryOver(simpleUndoLines);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Token errors are prompted and consumed. Any other error reaches the caller's
                // onQueryError.
                if (!handExceptionAuthOnly(e) && queryInterface != null) queryInterface.onQueryError(e);
            }
        });
    }

    /**
     * Socket variant. Server errors stay silent in processTJDMsg, and every failure reaches the
     * listener as an onQueryError with a short message.
     */
    public void queryAllConditionsBySocket(final OnQueryInterface onQueryInterface, final String tradeType, final
    JsonParser jsonParser) {
        if (!isCloudReady()) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        submitSocketRequest(CloudTradeInterface.getSocketAllList(tradeType, currentBindUser.bindId), METHOD_GET,
                null, new PbCloudRequestInterface() {
                    @Override
                    public boolean isServerErrorKeepSilent() {
                        return true;
                    }

                    @Override
                    public void onStop() {
                        if (onQueryInterface != null) onQueryInterface.onQueryError(new Throwable("请求失败"));
                    }

                    @Override
                    public void onReturn(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            if (onQueryInterface != null) {
                                onQueryInterface.onQueryError(new Throwable("返回数据错误"));
                            }
                            return;
                        }
                        if (onQueryInterface != null) {
                            onQueryInterface.onQueryOver(jsonParser.parseJson(jsonObject));
                        }
                    }
                });
    }

    /**
     * Socket query for unfinished conditions. The reply must be shaped {"result":{"list":[...]}},
     * and the raw JSON array is passed on, since JSONArray is a List.
     */
    public void queryUnDoneConditionBySocket(final OnQueryInterface queryInterface, String tradeType) {
        if (!isCloudReady()) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        submitSocketRequest(CloudTradeInterface.getSocketAllUnDoneList(tradeType, currentBindUser.bindId),
                METHOD_GET, null, new PbCloudRequestInterface() {
                    @Override
                    public boolean isServerErrorKeepSilent() {
                        return true;
                    }

                    @Override
                    public void onStop() {
                        if (queryInterface != null) queryInterface.onQueryError(new Throwable("请求失败"));
                    }

                    @Override
                    public void onReturn(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            if (queryInterface != null) {
                                queryInterface.onQueryError(new Throwable("返回数据错误"));
                            }
                            return;
                        }
                        JSONObject result = (JSONObject) jsonObject.get("result");
                        if (result == null) {
                            if (queryInterface != null) {
                                queryInterface.onQueryError(new Throwable("返回数据错误"));
                            }
                            return;
                        }
                        JSONArray jsonArray = (JSONArray) result.get("list");
                        if (null == jsonArray) {
                            if (queryInterface != null) {
                                queryInterface.onQueryError(new Throwable("返回数据错误"));
                            }
                            return;
                        }
                        if (queryInterface != null) {
                            queryInterface.onQueryOver(jsonArray);
                        }
                    }
                });
    }

    /**
     * HTTP query for unfinished conditions. A missing "result" or "list" completes without calling
     * onQueryOver, while an empty list still calls it with that empty list.
     */
    public void queryUndoneConditionsByHttp(final OnQueryInterface queryInterface, final String tradeType) {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())) return;
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> observableEmitter) throws Exception {
                try {
                    JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.getAllUnDoneList(tradeType,
                                    currentBindUser.bindId), null, "get", observableEmitter, currentBindUser);
                    if (null == jsonObject) {
                        observableEmitter.onComplete();
                        return;
                    }
                    JSONObject result = (JSONObject) jsonObject.get("result");
                    if (result == null) {
                        observableEmitter.onComplete();
                        return;
                    }
                    JSONArray jsonArray = (JSONArray) result.get("list");
                    if (null == jsonArray) {
                        observableEmitter.onComplete();
                        return;
                    }
                    if (jsonArray.size() < 1) {
                        observableEmitter.onNext(jsonArray);
                        observableEmitter.onComplete();
                        return;
                    }

                    observableEmitter.onNext(jsonArray);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    observableEmitter.onError(new Throwable("查询未触发止损止盈异常：" + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<JSONArray>() {
            @Override
            public void accept(JSONArray simpleUndoLines){
                if (queryInterface != null) {
                    queryInterface.onQueryOver(simpleUndoLines);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (!handExceptionAuthOnly(e) && queryInterface != null) queryInterface.onQueryError(e);
            }
        });
    }

    /**
     * HTTP query for untriggered conditions of one contract under the current binding. Results are
     * parsed as simple only for trade type "1" with condition type "a".
     */
    public void queryUnTriggeredTJDByHttp(final OnQueryInterface queryInterface, final String contractId, final String
            tradeType, final String conditionType) {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())) return;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.getContractUnDoneList(tradeType,
                                    conditionType, currentBindUser.bindId, contractId), null, "get",
                            observableEmitter, currentBindUser);

                    if (null == queryReturn) {
                        return;
                    }
                    // The non-short-circuit & is safe here because each operand is null-guarded on
                    // its own.
                    boolean isSimple = (tradeType != null && tradeType.equals("1")) & (conditionType != null &&
                            conditionType.equals("a"));
                    List<Object> parseList = PbConditionTradeProtocol.parseConditions(queryReturn, isSimple);
                    observableEmitter.onNext(parseList);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observableEmitter.onError(new Throwable("发生异常：" + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> tjdModels){
                if (queryInterface != null) {
                    queryInterface.onQueryOver(tjdModels);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (!handExceptionAuthOnly(e) && queryInterface != null) queryInterface.onQueryError(e);
            }
        });
    }

    /**
     * Uses getCurrentBindId, which gives "" when no entry exists, though isCloudReady above
     * already requires a non-empty bindId.
     */
    public void queryUnTriggeredTJDBySocket(final OnQueryInterface queryInterface, final String contractId, final
    String tradeType, final String conditionType) {
        if (!isCloudReady()) return;
        submitSocketRequest(CloudTradeInterface.getSocketContractUnDoneList(tradeType, conditionType,
                getCurrentBindId(), contractId), METHOD_GET, null, new PbCloudRequestInterface() {
            @Override
            public boolean isServerErrorKeepSilent() {
                return true;
            }

            @Override
            public void onStop() {
                if (queryInterface != null) queryInterface.onQueryError(new Throwable("请求失败"));
            }

            @Override
            public void onReturn(JSONObject jsonObject) {
                if (jsonObject == null) {
                    if (queryInterface != null) {
                        queryInterface.onQueryError(new Throwable("返回数据错误"));
                    }
                    return;
                }
                boolean isSimple = (tradeType != null && tradeType.equals("1")) & (conditionType != null &&
                        conditionType.equals("a"));
                List<Object> parseList = PbConditionTradeProtocol.parseConditions(jsonObject, isSimple);
                if (queryInterface != null) {
                    queryInterface.onQueryOver(parseList);
                }
            }
        });
    }

    /**
     * Socket query for simple untriggered conditions. The reply must hold a "tempInfo" array,
     * which parseSimpleInfo turns into models.
     */
    public void queryUnTriggeredSimpleTJDBySocket(final OnQueryInterface queryListener, final String contractID,
                                                  final String conditionType) {
        if (!isCloudReady()) return;
        submitSocketRequest(CloudTradeInterface.getSocketSimpleUnDoneList(conditionType, contractID),
                METHOD_GET, null, new PbCloudRequestInterface() {
            @Override
            public boolean isServerErrorKeepSilent() {
                return true;
            }

            @Override
            public void onStop() {
                if (queryListener != null) queryListener.onQueryError(new Throwable("请求失败"));
            }

            @Override
            public void onReturn(JSONObject jsonObject) {
                if (jsonObject == null) {
                    if (queryListener != null) {
                        queryListener.onQueryError(new Throwable("返回数据错误"));
                    }
                    return;
                }
                JSONArray result = (JSONArray) jsonObject.get("tempInfo");
                if (result == null) {
                    if (queryListener != null) {
                        queryListener.onQueryError(new Throwable("返回数据错误"));
                    }
                    return;
                }
                List<Object> models = PbConditionTradeProtocol.parseSimpleInfo(result);
                if (queryListener != null) {
                    queryListener.onQueryOver(models);
                }
            }
        });
    }

    /**
     * HTTP twin of the simple untriggered query. A missing "tempInfo" is sent as an error rather
     * than an empty list.
     */
    public void queryUnTriggeredSimpleTJDByHttp(final OnQueryInterface QueryListener, final String contractID,
                                                final String conditionType) {
        if (!isCloudReady()) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.getSimpleUnDoneList(conditionType,
                            contractID), null, "get", observableEmitter, currentBindUser);
                    if (null == queryReturn) return;
                    JSONArray tempInfo = (JSONArray) queryReturn.get("tempInfo");
                    if (null == tempInfo) {
                        observableEmitter.onError(new Throwable("json temp info is null"));
                        return;
                    }
                    List<Object> models = PbConditionTradeProtocol.parseSimpleInfo(tempInfo);
                    observableEmitter.onNext(models);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    observableEmitter.onError(new Throwable("发生异常：" + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)). observeOn(AndroidSchedulers
                .mainThread(),false, 100).subscribe( new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> simpleTJDModels) {
                if (QueryListener != null) {
                    QueryListener.onQueryOver(simpleTJDModels);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (!handExceptionAuthOnly(e) && QueryListener != null) QueryListener.onQueryError(e);
            }
        });
    }

    /**
     * Collects quote codes for untriggered type-"3" conditions. Each list item's "conditionValue"
     * is a JSON string whose "Stock" field is itself a JSON string with MarketID and PBCode. Items
     * missing any layer are skipped.
     */
    public void queryUnTriggerAlert(final OnQueryInterface listener) {
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                LinkedList<Object> list = new LinkedList<>();
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.getAllUnDoneList("3", null),
                            null, "get", observableEmitter, null);
                    if (null == queryReturn) {
                        return;
                    }
                    JSONObject result = (JSONObject) queryReturn.get("result");
                    if (null == result) {
                        observableEmitter.onComplete();
                        return;
                    }
                    JSONArray jsonArray = (JSONArray) result.get("list");
                    if (null == jsonArray) {
                        observableEmitter.onComplete();
                        return;
                    }
                    if (jsonArray.size() < 1) {
                        observableEmitter.onNext(list);
                        observableEmitter.onComplete();
                        return;
                    }
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        JSONObject value = (JSONObject) jsonArray.get(i);
                        if (null == value) continue;
                        String tradeValue = (String) value.get("conditionValue");
                        if (null == tradeValue) continue;
                        JSONObject object = (JSONObject) JSONValue.parse(tradeValue);
                        if (null == object) continue;
                        String stock = object.getAsString("Stock");
                        if (null == stock) continue;
                        JSONObject stockObj = (JSONObject) JSONValue.parse(stock);
                        if (null == stockObj) continue;
                        String sMarketId = stockObj.getAsString("MarketID");
                        String sPBCode = stockObj.getAsString("PBCode");

                        if (null != sMarketId && null != sPBCode) {
                            // The market id is parsed as an int and narrowed to short. For
                            // example, "12" becomes 12, while a value above 32767 would wrap.
                            short stMarket = (short) PbSTD.StringToInt(sMarketId);
                            list.add(new PbCodeInfo(stMarket, sPBCode));
                        }
                    }

                    observableEmitter.onNext(list);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observableEmitter.onError(new Throwable("on error：" + e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)). observeOn(AndroidSchedulers
                .mainThread(),false, 100).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> list){
                if (listener != null) {
                    listener.onQueryOver(list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (!handExceptionAuthOnly(e) && listener != null) listener.onQueryError(e);
            }
        });
    }

    /**
     * HTTP update-record query for one condition. The caller's bindID is sent, but the current
     * binding and token must still exist.
     */
    public final void queryUpdateRecordByHttp(final String bindID, final String conditionID, final OnQueryInterface
            queryListener, final JsonParser jsonParser) {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;
        final BindUserInfo currentBindUser = getCurrentBindUser();
        if (currentBindUser == null || TextUtils.isEmpty(currentBindUser.bindId)) return;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())) return;
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.getUpdateRecord(bindID,
                            conditionID), null, "get", observableEmitter, currentBindUser);
                    if (null == queryReturn) {
                        observableEmitter.onComplete();
                        return;
                    }
                    List<Object> records = jsonParser.parseJson(queryReturn);
                    observableEmitter.onNext(records);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    observableEmitter.onError(new Throwable("查询条件单更新记录异常：" + e.getMessage()));
                    return;
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> simpleUndoLines){
                if (queryListener != null) {
                    queryListener.onQueryOver(simpleUndoLines);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (!handExceptionAuthOnly(e) && queryListener != null) queryListener.onQueryError(e);
            }
        });
    }

    public void getUpdateRecordBySocket(String bindID, String conditionID, final OnQueryInterface queryListener,
                                        final JsonParser jsonParser) {
        if (!isCloudReady()) return;
        submitSocketQuery(CloudTradeInterface.getUpdateRecordUrl(bindID, conditionID), METHOD_GET, null,
                queryListener, jsonParser);
    }

    /**
     * Generic socket query: sends the request and, on a non-null reply, passes JsonParser's list
     * to the listener. A stop or a null reply becomes onQueryError.
     */
    public void submitSocketQuery(final String acceptRoute, final String method, final String jdata, final
    OnQueryInterface queryListener, final JsonParser jsonParser) {
        if (!isCloudReady()) return;
        submitSocketRequest(acceptRoute, method, jdata, new PbCloudRequestInterface() {
            @Override
            public void onStop() {
                if (queryListener != null) queryListener.onQueryError(new Throwable("请求失败"));
            }

            @Override
            public void onReturn(JSONObject jsonObject) {
                if (jsonObject == null) {
                    if (queryListener != null) {
                        queryListener.onQueryError(new Throwable("返回数据错误"));
                    }
                    return;
                }
                if (queryListener != null) {
                    queryListener.onQueryOver(jsonParser.parseJson(jsonObject));
                }
            }
        });
    }

    /**
     * Snapshots pwd, seat number and bindId at call time, then sends the modification on
     * bindExecutor. The result is ignored, and any exception is swallowed.
     */
    public final void updateBindingModificationByHttp(final BindUserInfo bindUserInfo) {
        final String oldPwd = bindUserInfo.pwd;
        final String seatNumber = bindUserInfo.seatNumber;
        final String bindID = bindUserInfo.bindId;
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> observableEmitter) throws Exception {
                try {
                    String param = CloudTradeInterface.getBindingModificationParam(oldPwd, seatNumber);
                    sendCloudRequest(CloudTradeInterface.putBindingModification(bindID), param, "put",
                            null, bindUserInfo, true);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.from(bindExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }). subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject tjdModels) {

            }
        });
    }

    /**
     * Socket delete of userInfo.bindId. A null reply sets -19 without calling the listener.
     * Success reports the unbind, calls onQueryOver(null) and shows a toast.
     */
    public void unBindAccountBySocket(final BindUserInfo userInfo, final OnQueryInterface queryListener, final
    BindingProgress progress) {
        showProgress(progress);
        submitSocketRequest(CloudTradeInterface.deleteSocketBindingUrl(userInfo.bindId), METHOD_DELETE, null,
                new PbCloudRequestInterface() {
                    @Override
                    public void onStop() {
                        dismissProgress(progress);
                        if (queryListener != null) queryListener.onQueryError(new Throwable("请求失败"));
                    }

                    @Override
                    public void onReturn(JSONObject jsonObject) {
                        dismissProgress(progress);
                        if (jsonObject == null) {
                            setBindStatus(userInfo, -19);
                            return;
                        }
                        bindTradeAccountToCloud(userInfo.id, userInfo.token, userInfo.tradeAccount, userInfo.type,
                                BIND_FLAG_UNBIND, null);
                        if (queryListener != null) {
                            queryListener.onQueryOver(null);
                        }
                        Toast.makeText(PbGlobalData.getInstance().getContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Deprecated
    public void postNewLineTrade(final String contractId, final String direction, final String price, final String
            quantity, final String valuableDay, final TJDRequestCallback addCallback) {
        if (isTjdSupported()) {
            postNewLineTradeBySocket(contractId, direction, price, quantity, valuableDay, addCallback);
        } else {
            postNewLineTradeByHttp(contractId, direction, price, quantity, valuableDay, addCallback);
        }
    }

    public void postNewZSKCTrade(final String contractId, final String direction, final String price, final String
            quantity, final String valuableDay, final TJDRequestCallback addCallback) {
        if (isTjdSupported()) {
            postNewZSKCTradeBySocket(contractId, direction, price, quantity, valuableDay, addCallback);
        } else {
            postNewZSKCTradeByHttp(contractId, direction, price, quantity, valuableDay, addCallback);
        }
    }

    /**
     * Deletion reuses the status endpoint with operation "delete" and type "1".
     */
    public void postDeleteTJD(String conditionID, final TJDRequestCallback deleteCallback) {
        postTJDStatus("delete", "1", conditionID, deleteCallback);
    }

    /**
     * The parameters are forwarded as the operation and type of postConditionStatus, over socket
     * or HTTP depending on isTjdSupported.
     */
    public void postTJDStatus(final String deleteTjd, String bindFlag, String conditionID, final TJDRequestCallback
            callback) {
        if (isTjdSupported()) {
            startConditionBySocket(deleteTjd, bindFlag, conditionID, callback);
        } else {
            startConditionByHttp(deleteTjd, bindFlag, conditionID, callback);
        }
    }

    public void postNewZSKCTradeBySocket(String contractId, String direction, String price, String quantity, String
            valuableDay, final TJDRequestCallback addCallback) {
        submitSocketRequest(CloudTradeInterface.postSocketNewTJDUrl(), "POST", CloudTradeInterface
                .getNewZSKCConditionParam(contractId, direction, price, quantity), createCallbackAdapter(addCallback));
    }

    /**
     * HTTP creation of a ZSKC condition on tradeExecutor. The server's "msg" comes back through
     * onRequestBack(true, msg), and any error through onRequestBack(false, message).
     */
    public void postNewZSKCTradeByHttp(String contractId, String direction, String price, String quantity, String
            valuableDay, final TJDRequestCallback addCallback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.postNewCondition(),
                                    CloudTradeInterface.getNewZSKCConditionParam(contractId,
                                            direction, price, quantity),
                            "post", e, null);

                    // sendCloudRequest has already sent the error, so returning here just leaves
                    // the stream terminated.
                    if (null == queryReturn) {
                        return;
                    }
                    String msg = queryReturn.getAsString("msg");
                    e.onNext(msg);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg){
                if (addCallback != null) {
                    addCallback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (addCallback != null) {
                    addCallback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    public void postNewLineTradeBySocket(String contractId, String direction, String price, String quantity, String
            valuableDay, final TJDRequestCallback addCallback) {
        submitSocketRequest(CloudTradeInterface.postSocketNewTJDUrl(), "POST", CloudTradeInterface
                .getNewLineTradeParam(contractId, direction, price, quantity), createCallbackAdapter(addCallback));
    }

    /**
     * Same flow as the ZSKC post, but with the line-trade parameters. Errors also pass through
     * handException, which may prompt and notifies the bind listener.
     */
    public void postNewLineTradeByHttp(String contractId, String direction, String price, String quantity, String
            valuableDay, final TJDRequestCallback addCallback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.postNewCondition(),
                            CloudTradeInterface.getNewLineTradeParam(contractId,
                                    direction, price, quantity),
                            "post", e, null);

                    if (null == queryReturn) {
                        return;
                    }
                    String msg = queryReturn.getAsString("msg");
                    e.onNext(msg);

                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) {
                if (addCallback != null) {
                    addCallback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                handException(e);
                if (addCallback != null) {
                    addCallback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    @Deprecated
    public void putReviseLineTrade(String contractId, String direction, String price, String quantity, String
            valuableDay, String conditionID, final TJDRequestCallback reviseCallback) {
        if (isTjdSupported()) {
            putReviseLineTradeBySocket(contractId, direction, price, quantity, valuableDay, conditionID,
                    reviseCallback);
        } else {
            putReviseLineTradeByHttp(contractId, direction, price, quantity, valuableDay, conditionID, reviseCallback);
        }
    }

    /**
     * A model with an empty id is created, and any other model is revised under its id, over
     * socket or HTTP.
     */
    public void submitCondition(String type, PbConditionTradeModel stockCondition, String stopProfit, String
            stopLoss, final TJDRequestCallback callback) {
        if (isTjdSupported()) {
            if (TextUtils.isEmpty(stockCondition.id)) {
                postNewConditionBySocket(type, stockCondition, stopProfit, stopLoss, callback);
            } else {
                putReviseConditionBySocket(type, stockCondition, stopProfit, stopLoss, callback);
            }
        } else {
            if (TextUtils.isEmpty(stockCondition.id)) {
                postNewConditionByHttp(type, stockCondition, stopProfit, stopLoss, callback);
            } else {
                putReviseConditionByHttp(type, stockCondition, stopProfit, stopLoss, callback);
            }
        }
    }

    /**
     * Socket creation of a general condition. The adapter reports the reply's "msg" or a failure
     * text to the callback.
     */
    public void postNewConditionBySocket(String conditionType, PbConditionTradeModel stockCondition, String
            stopProfit, String stopLoss, final TJDRequestCallback addCallback) {
        submitSocketRequest(CloudTradeInterface.postSocketNewTJDUrl(), "POST", CloudTradeInterface
                .getNewConditionParam(conditionType, stockCondition.contractName, stockCondition.bindId,
                stockCondition.name, stopProfit, stopLoss), createCallbackAdapter(addCallback));
    }

    public void putReviseLineTradeBySocket(String contractId, String direction, String price, String quantity, String
            valuableDay, String conditionID, final TJDRequestCallback reviseCallback) {
        submitSocketRequest(CloudTradeInterface.putSocketReviseTJDUrl(conditionID), "PUT", CloudTradeInterface
                .getReviseLineParam(contractId, direction, price, quantity, valuableDay), createCallbackAdapter
                (reviseCallback));
    }

    /**
     * HTTP revision of a line condition identified by conditionID, on tradeExecutor.
     */
    public void putReviseLineTradeByHttp(String contractId, String direction, String price, String quantity, String
            valuableDay, String conditionID, final TJDRequestCallback reviseCallback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {

                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.putReviseCondition(conditionID),
                                CloudTradeInterface.getReviseLineParam(contractId,
                                        direction, price, quantity, valuableDay),
                                "put", e, null);

                    if (null == queryReturn) {
                        return;
                    }
                    String msg = queryReturn.getAsString("msg");
                    e.onNext(msg);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) {
                if (reviseCallback != null) {
                    reviseCallback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                handException(e);
                if (reviseCallback != null) {
                    reviseCallback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    /**
     * HTTP revision of a general condition. Unlike creation, it also sends the model's status.
     */
    public void putReviseConditionByHttp(String conditionType, PbConditionTradeModel stockCondition, String
            stopProfit, String stopLoss, final TJDRequestCallback callback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.putReviseCondition(stockCondition.id),
                            CloudTradeInterface.getReviseConditionParam(conditionType,
                                    stockCondition.contractName, stockCondition.bindId, stockCondition.name,
                                    stockCondition.status, stopProfit, stopLoss), "put", e, null);
                    if (null == jsonObject) {
                        return;
                    }
                    String msg = jsonObject.getAsString("msg");
                    e.onNext(msg);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)). observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) {
                if (callback != null) {
                    callback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                handException(e);
                if (callback != null) {
                    callback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    public void postNewConditionByHttp(String conditionType, PbConditionTradeModel stockCondition, String 
            stopProfit, String stopLoss, final TJDRequestCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.postNewCondition(),
                            CloudTradeInterface.getNewConditionParam(conditionType,
                                    stockCondition.contractName, stockCondition.bindId, stockCondition.name,
                                    stopProfit, stopLoss), "post", e, null);
                    if (null == jsonObject) {
                        return;
                    }
                    String msg = jsonObject.getAsString("msg");
                    e.onNext(msg);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) {
                if (callback != null) {
                    callback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                handException(e);
                if (callback != null) {
                    callback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    public void putReviseConditionBySocket(String conditionType, PbConditionTradeModel stockCondition, String
            stopProfit, String stopLoss, final TJDRequestCallback callback) {
        submitSocketRequest(CloudTradeInterface.putSocketReviseTJDUrl(stockCondition.id), "PUT", CloudTradeInterface
                .getReviseConditionParam(conditionType, stockCondition.contractName, stockCondition.bindId,
                stockCondition.name, stockCondition.status, stopProfit, stopLoss), createCallbackAdapter(callback));
    }

    /**
     * Socket status change for one condition. The operation and type become the request body.
     */
    public final void startConditionBySocket(String conditionOperation, String conditionType, String conditionID, final
    TJDRequestCallback callback) {
        submitSocketRequest(CloudTradeInterface.startSocketConditionUrl(conditionID), "PUT", CloudTradeInterface
                .postConditionStatus(conditionOperation, conditionType), createCallbackAdapter(callback));
    }

    /**
     * HTTP status change for one condition, used among others for deletion through postDeleteTJD.
     */
    public final void startConditionByHttp(String conditionOperation, String conditionType, String conditionID, final
    TJDRequestCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {

                    JSONObject queryReturn = sendCloudRequest(CloudTradeInterface.startCondition(conditionID),
                                    CloudTradeInterface.postConditionStatus(conditionOperation,
                                            conditionType), "put",
                            e, null);

                    if (null == queryReturn) {
                        return;
                    }
                    String msg = queryReturn.getAsString("msg");
                    e.onNext(msg);
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.from(tradeExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg){
                if (callback != null) {
                    callback.onRequestBack(true, msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                handException(e);
                if (callback != null) {
                    callback.onRequestBack(false, e != null ? e.getMessage() : "");
                }
            }
        });
    }

    /**
     * Adapts a socket callback to TJDRequestCallback. onStop reports a failure, a null reply
     * reports a data error, and any other reply reports success with its "msg".
     */
    public final PbCloudRequestInterface createCallbackAdapter(final TJDRequestCallback callback) {
        return new PbCloudRequestInterface() {
            @Override
            public void onStop() {
                callback.onRequestBack(false, "条件单请求失败");
            }

            @Override
            public void onReturn(JSONObject jsonObject) {
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onRequestBack(false, "返回数据错误");
                    }
                    return;
                }
                String msg = jsonObject.getAsString("msg");
                if (callback != null) {
                    callback.onRequestBack(true, msg);
                }
            }
        };
    }

    /**
     * Lists every binding of the cloud user. Each item becomes a new BindUserInfo with status 0,
     * filled with global login data and the current user's seat number. The list is returned to
     * the listener and not stored in bindUsers.
     */
    public void getBindAccountsByHttps(final String id, final String token, final OnQueryInterface listener, final BindingProgress progress) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) return;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return;
        Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {

                // id and token are only checked for emptiness; the query itself is built with an
                // empty first argument and the given token.
                JSONObject jsonObject = sendCloudRequest(CloudTradeInterface.getBindingQuery("", token), null,
                        "get", observableEmitter, null);
                if (null == jsonObject) {
                    return;
                }
                JSONArray jsonArray = (JSONArray) jsonObject.get("result");

                List<Object> bindUsers = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject value = (JSONObject) jsonArray.get(i);
                    BindUserInfo bindHistroyInfo = new BindUserInfo();

                    bindHistroyInfo.id = PbGlobalData.getInstance().getCloudCertifyUserId();
                    bindHistroyInfo.token = PbGlobalData.getInstance().getCloudCertifyToken();
                    bindHistroyInfo.orgCode = PbGlobalData.getInstance().getJGID();
                    bindHistroyInfo.marketAccount = PbGlobalData.getInstance().getLoginName();
                    bindHistroyInfo.os = PbGlobalData.getInstance().getAndroidInfo();

                    bindHistroyInfo.bindId = value.getAsString(BINDID);
                    bindHistroyInfo.loginType = value.getAsString("loginType");
                    bindHistroyInfo.tradeAccount = value.getAsString("account");
                    bindHistroyInfo.type = value.getAsString("type");
                    PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        bindHistroyInfo.seatNumber = currentUser.getXwlb();
                    }
                    bindHistroyInfo.seatGroup = value.getAsString("seatGroup");
                    bindHistroyInfo.seatGroupName = value.getAsString("seatGroupName");
                    bindHistroyInfo.bindStatus = 0;
                    bindHistroyInfo.agreementId = value.getAsString("agreementId");
                    bindHistroyInfo.agreementTplId = value.getAsString("agreementTplId");
                    bindHistroyInfo.unDoneCnt = PbSTD.StringToInt(value.getAsString("unDoneCnt"));
                    bindUsers.add(bindHistroyInfo);

                }

                observableEmitter.onNext(bindUsers);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showProgress(progress);
            }
        }). subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> bindUsers) throws Exception {
                dismissProgress(progress);
                if (listener != null) {
                    listener.onQueryOver(bindUsers);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress(progress);
                if (listener != null) listener.onQueryError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dismissProgress(progress);
            }
        });
    }

    /**
     * Fire-and-forget password and seat update over socket. Server errors stay silent, and the
     * empty callbacks ignore the outcome.
     */
    public final void putBindingModificationBySocket(final BindUserInfo bindUserInfo) {
        submitSocketRequest(CloudTradeInterface.putSocketBindingModification(bindUserInfo.bindId),
                METHOD_PUT, CloudTradeInterface.getBindingModificationParam(bindUserInfo), new
                PbCloudRequestInterface() {
                    @Override
                    public boolean isServerErrorKeepSilent() {
                        return true;
                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onReturn(JSONObject jsonObject) {

                    }
                });
    }

    /**
     * Socket bind post. Status -4 is set before sending. A reply without a bindId gives -15.
     * Success writes the ids to the stored entry, reports the bind, notifies the listener and
     * broadcasts completion.
     */
    public final void postBindingBySocket(final BindUserInfo userInfo, final BindingProgress progress) {
        showProgress(progress);
        setBindStatus(userInfo, -4);
        String jdata = CloudTradeInterface.getBindingParam(userInfo);
        submitSocketRequest(CloudTradeInterface.postSocketBindingUrl(), METHOD_POST, jdata, new
                PbCloudRequestInterface() {
                    @Override
                    public void onStop() {
                        setBindStatus(userInfo, -99);
                        dismissProgress(progress);
                    }

                    @Override
                    public void onReturn(JSONObject jsonObject) {
                        dismissProgress(progress);
                        if (jsonObject == null) {
                            setBindStatus(userInfo, -99);
                            return;
                        }
                        String bindID = jsonObject.getAsString(BINDID);
                        String agreementId = jsonObject.getAsString("agreementId");
                        String agreementTplId = jsonObject.getAsString("agreementTplId");
                        int unDoneCnt = PbSTD.StringToInt(jsonObject.getAsString("unDoneCnt"));

                        if (TextUtils.isEmpty(bindID)) {
                            setBindStatus(userInfo, -15);
                        } else {
                            setBindStatus(userInfo, 0);
                            // userInfo may be a detached copy, so the ids go to the object stored
                            // under the same key. A copy with no stored counterpart is left
                            // unchanged.
                            BindUserInfo bindUser = getBindUser(userInfo);
                            if (bindUser != null) {
                                bindUser.bindId = bindID;
                                bindUser.agreementId = agreementId;
                                bindUser.agreementTplId = agreementTplId;
                                bindUser.unDoneCnt = unDoneCnt;
                            }
                            Toast.makeText(PbGlobalData.getInstance().getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                            dismissProgress(progress);

                            bindTradeAccountToCloud(userInfo.id, userInfo.token, userInfo.tradeAccount, userInfo.type, BIND_FLAG_BIND, null);
                            if (null != bindListener) {
                                bindListener.onBindingComplete();
                                bindListener = null;
                            }
                            sendBindCompleteBroadcast();
                        }
                    }
                });
    }

    /**
     * Socket rebind: deletes the current binding and, once that succeeds, posts the same entry
     * again. Delete failures are ignored.
     */
    public final void unbindBySocket(final BindUserInfo bindUserInfo, String bindID) {
        if (bindUserInfo == null) {
            return;
        }
        unBindAccountBySocket(bindUserInfo, new OnQueryInterface() {
            @Override
            public void onQueryOver(List<Object> modelList) {
                postBindingBySocket(bindUserInfo, null);
            }

            @Override
            public void onQueryError(Throwable throwable) {

            }
        }, null);
    }

    /**
     * HTTP bind post on the query executor. An empty bindId emits PromptedException and sets
     * status -15. Success updates the stored entry and completes; the success work sits in
     * onComplete, since nothing is ever emitted through onNext.
     */
    public final void postBindingByHttp(final BindUserInfo userInfo, final BindingProgress progress) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // Status -4 is set on the worker thread, so readers on other threads may see the
                // previous status until then.
                setBindStatus(userInfo, -4);
                JSONObject jResult = sendCloudRequest(CloudTradeInterface.postBinding(), CloudTradeInterface
                                .getBindingParam(userInfo), "post",
                        observableEmitter, userInfo);
                if (jResult == null) {
                    setBindStatus(userInfo, -99);
                    return;
                }
                String bindID = jResult.getAsString(BINDID);
                String agreementId = jResult.getAsString("agreementId");
                String agreementTplId = jResult.getAsString("agreementTplId");
                int unDoneCnt = PbSTD.StringToInt(jResult.getAsString("unDoneCnt"));

                if (TextUtils.isEmpty(bindID)) {
                    setBindStatus(userInfo, -15);
                    observableEmitter.onError(new PromptedException("返回空用户ID"));
                } else {
                    setBindStatus(userInfo, 0);
                    BindUserInfo bindUser = getBindUser(userInfo);
                    if (bindUser != null) {
                        bindUser.bindId = bindID;
                        bindUser.agreementId = agreementId;
                        bindUser.agreementTplId = agreementTplId;
                        bindUser.unDoneCnt = unDoneCnt;
                    }
                    observableEmitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.from(queryExecutor)).observeOn(AndroidSchedulers
                .mainThread(), false, 100).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress(progress);
                    }
                }). subscribe(new Consumer<String>() {
            @Override
            public void accept(String bindID) throws Exception {
                // ignore
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                dismissProgress(progress);
                handException(e);
            }
        }, new Action() {
            @Override
            public void run() {
                Toast.makeText(PbGlobalData.getInstance().getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                dismissProgress(progress);
                bindTradeAccountToCloud(userInfo.id, userInfo.token, userInfo.tradeAccount, userInfo.type, BIND_FLAG_BIND, null);
                if (null != bindListener) {
                    bindListener.onBindingComplete();
                    bindListener = null;
                }
                sendBindCompleteBroadcast();
            }
        });

    }

    /**
     * Called after the user confirms the bind dialog. Transport follows isTjdSupported.
     */
    public final void bindAccount(BindUserInfo bindUserInfo, BindingProgress progress) {
        if (isTjdSupported()) {
            postBindingBySocket(bindUserInfo, progress);
        } else {
            postBindingByHttp(bindUserInfo, progress);
        }
    }

    /**
     * Writes content to CloudTradeDebug/<method>.txt under the cache directory, creating the
     * folder when needed. Each call overwrites the file, because FileWriter is opened without
     * append.
     */
    public final void writeDebugFile(String method, String content) {
        String parentDir = PbCacheManager.getInstance().getPbMobileCacheDir() + "/CloudTradeDebug/";
        File file = new File(parentDir);
        if (!file.exists()) file.mkdirs();
        file = new File(file, method + ".txt");
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));
            char[] chars = content.toCharArray();
            for (char c : chars) {
                out.append(c);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PbCloudUtils.close(out);
        }
    }

    public final BindUserInfo findBindUser(String tradeAccount, String loginType, String type) {
        String key = buildBindKey(tradeAccount, loginType, type);
        return bindUsers.get(key);
    }

    public final void putBindUser(String tradeAccount, String loginType, String type, BindUserInfo bindUserInfo) {
        String key = buildBindKey(tradeAccount, loginType, type);
        bindUsers.put(key, bindUserInfo);
    }

    /**
     * The key joins login type, account type and account with "_". For example, loginType "1",
     * type "0" and account "8800" give "1_0_8800". Case is kept, so "a" and "A" are different
     * keys.
     */
    public final String buildBindKey(String tradeAccount, String loginType, String type) {
        return loginType + "_" +  type + "_" + tradeAccount;
    }

    /**
     * Updates the status of the object stored under the entry's key, which may differ from the
     * object passed in. The -3 timestamp, however, goes on the object passed in.
     */
    public final synchronized void setBindStatus(BindUserInfo bindUserInfo, int bindStatus) {
        if (null == bindUserInfo) return;
        setBindStatus(bindUserInfo.tradeAccount, bindUserInfo.loginType, bindUserInfo.type, bindStatus);
        if (bindStatus == -3) bindUserInfo.lastBindingTime = System.currentTimeMillis();
    }

    /**
     * Does nothing when no entry is stored under the key, so status changes before
     * initCurrentUserInfo are lost.
     */
    public final synchronized void setBindStatus(String tradeAccount, String loginType, String type, int bindStatus) {
        BindUserInfo bindUserInfo = findBindUser(tradeAccount, loginType, type);
        if (bindUserInfo != null) {
            bindUserInfo.bindStatus = bindStatus;
        }
    }

    /**
     * Each pending socket callback gets onDisconnect before the map is cleared. Null values are
     * skipped.
     */
    public final void clearAllCallbacks() {
        for (Map.Entry<String, PbCloudRequestInterface> entry : callbacks.entrySet()) {
            if (null == entry.getValue()) continue;
            PbLog.d(TAG, "clear existed callback:" + entry.getKey());
            entry.getValue().onDisconnect();
        }
        callbacks.clear();
        PbLog.d(TAG, " clear all callback done. ");
    }

    public final void sendBindCompleteBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance()
                .getContext());

        Intent intent = new Intent();
        intent.setAction(BIND_COMPLETE_ACTION);
        broadcastManager.sendBroadcast(intent);
        PbLog.d("PbBroadcast", "send broadcast. action:" + BIND_COMPLETE_ACTION);
    }


    /**
     * Called after the user confirms an unbind. Both transports delete and then bind again.
     */
    public final void dispatchUnbind(BindUserInfo bindUserInfo, String bindId) {
        if (isTjdSupported()) {
            unbindBySocket(bindUserInfo, bindId);
        } else {
            deleteBindingByHttp(bindUserInfo, bindId);
        }
    }

    public final void dismissProgress(final BindingProgress listener) {
        if (listener != null) {
            listener.dismissProgress();
        }
    }

    public final void showProgress(final BindingProgress listener) {
        if (null != listener) {
            listener.showProgress();
        }
    }

    /**
     * Registers the callback before its timeout timer starts. If processTJDMsg removes it first,
     * the timer finds nothing and only logs. Otherwise, after 25000 ms, the timer removes it and
     * calls onTimeOut.
     */
    public final void addCallback(final int reqCode, PbCloudRequestInterface requestInterface) {
        PbLog.d(TAG, " add call back:" + reqCode);
        callbacks.put(buildCallbackKey(reqCode), requestInterface);
        PbPublicExecutorServices.delayTimerTask(new Runnable() {
            @Override
            public void run() {
                PbCloudRequestInterface requestInterface = callbacks.remove(buildCallbackKey(reqCode));
                if (null == requestInterface) {
                    PbLog.d(TAG, " timer task run:" + reqCode + " task is already done!");
                    return;
                } else {
                    requestInterface.onTimeOut();
                    removeCallback(reqCode);
                }

                PbLog.d(TAG, " timer task run: task is not done yet. remove it.");
            }
        }, CALLBACK_TIMEOUT_MS);
    }

    public final void removeCallback(int reqCode) {
        PbLog.d(TAG, " remove call back:" + reqCode);
        callbacks.remove(buildCallbackKey(reqCode));
    }

    public final PbCloudRequestInterface findCallback(int reqCode) {
        PbLog.d(TAG, " get call back:" + reqCode);
        return callbacks.get(buildCallbackKey(reqCode));
    }

    /**
     * Prefixes the request number with the socket function number, the same one sendTradeRequest
     * and processTJDMsg use. For example, request 42 gives "6601_42".
     */
    public final String buildCallbackKey(int reqCode) {
        return 6601 + "_" + reqCode;
    }

    public int submitSocketRequest(final String acceptRoute, final String method, final String jdata, final PbCloudRequestInterface
            requestInterface) {
        return submitSocketRequest(acceptRoute, method, jdata, null, requestInterface);
    }

    /**
     * Fails fast with onDisconnect and -1 when the trade link for the current cid is down. A
     * negative request number from sendTradeRequest also ends in onDisconnect. Only a number of 0
     * or more registers the callback.
     */
    public int submitSocketRequest(final String acceptRoute, final String method, final String param, final String
            headParams, final PbCloudRequestInterface requestInterface) {
        if (!isTradeConnected()) {
            PbLog.d(TAG, "submit socket request failed. *Socket Disconnect* :" + acceptRoute);
            requestInterface.onDisconnect();
            return -1;
        }
        int requestNo = sendTradeRequest(acceptRoute, method, param, headParams);
        if (requestNo >= 0) {
            addCallback(requestNo, requestInterface);
            PbLog.d(TAG, "submit socket request: url:" + acceptRoute + " method:" + method + " param:" + param +
                    " " +
                    "\n " +
                    "reqCode:" +
                    requestNo);
        } else {
            PbLog.d(TAG, "submit socket request failed. *Socket Close* :" + acceptRoute);
            requestInterface.onDisconnect();
        }
        return requestNo;
    }

    // 登录类型为"6"的首个交易账户是否已登录
    public final boolean isLoginType6TradeLogin() {
        // Only the first cid of that login type is checked. With no such cid the result is false.
        ArrayList<Integer> cids = PbJYDataManager.getInstance().getCidArrayFromLoginType("6");
        PbTradeData tradeData;
        if (cids != null && cids.size() > 0) {
            tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cids.get(0).intValue());
        } else {
            tradeData = null;
        }
        return tradeData != null && tradeData.mTradeLoginFlag;
    }

    public final boolean isRiskTestEnabled() {
        String config = PbGlobalData.getInstance().readFromConfigCenter("condition", "riskTest");
        if (TextUtils.isEmpty(config)) return false;
        // Only the config values "1" and "2" enable the risk test; anything else, including empty,
        // disables it.
        return config.equals("1") || config.equals("2");
    }

    /**
     * Requires a cloud token, a cloud trade URL and a current entry with a non-empty bindId.
     * Socket queries that return early on false never call their listener.
     */
    public final boolean isCloudReady() {
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken())) return false;
        if (TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl())) return false;
        BindUserInfo bindUserInfo = getCurrentBindUser();
        return !(bindUserInfo == null || TextUtils.isEmpty(bindUserInfo.bindId));
    }

    public final boolean isTjdSupported() {
        boolean isOpen = PbJYDataManager.getInstance().isSupportTJD();
        PbLog.d(TAG, "isSocketOpen:" + isOpen);
        return isOpen;
    }

    /**
     * Login state here depends only on whether a cloud-certify token is present, not on the trade
     * login.
     */
    public final boolean isLoggedIn() {
        return !isVisitorWithoutToken();
    }

    public boolean isVisitorWithoutToken() {
        return TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken());
    }

    /**
     * Inner (non-static) classes, so each instance holds a reference to the manager and must be
     * created through one.
     */
    public class PromptedException extends Throwable {

        public PromptedException(String message) {
            super(message);
        }
    }

    public class ServerException extends PromptedException {
        public boolean keepSilent;

        public ServerException(String message, boolean keepSilent) {
            super(message);
            this.keepSilent = keepSilent;
        }

        /**
         * Defaults keepSilent to false. AuthTokenException is built this way, so handException
         * always prompts for token errors.
         */
        public ServerException(String message) {
            super(message);
            this.keepSilent = false;
        }
    }

    public class AuthTokenException extends ServerException {


        public AuthTokenException(String message) {
            super(message);
        }
    }


    public final JSONObject sendCloudRequest(BaseHttpBuilder request, String param, String method,
                                        ObservableEmitter emitter, BindUserInfo userInfo) {

        return sendCloudRequest(request, param, method, emitter, userInfo, false);
    }

    /**
     * Runs the HTTP call synchronously on the caller's thread and returns the JSON only for HTTP
     * 200, a non-empty body and code "0". Every other outcome returns null and, when an emitter is
     * given, sets a status and emits the error.
     */
    public final JSONObject sendCloudRequest(BaseHttpBuilder request, String param, String method,
                                        ObservableEmitter emitter, BindUserInfo userInfo, boolean keepSilent) {
        if (null == request) {
            if (null != emitter) {
                // No request builder means the feature is not configured. The result is status -11
                // and a ServerException.
                setBindStatus(userInfo, -11);
                emitter.onError(new ServerException("不支持云条件功能", keepSilent));
            }
            return null;
        }
        String responseString = null;
        // Only "get", "put" and "delete" are matched exactly; any other method string, including
        // "post", sends a POST.
        if (method.equals("get")) {
            responseString = request.get(null);
        } else if (method.equals("put")) {
            responseString = request.put(param, null);
        } else if (method.equals("delete")) {
            responseString = request.delete(param,null);
        } else {
            responseString = request.post(param, null);
        }
        int httpResponseCode = request.getResponseCode();
        if (!TextUtils.isEmpty(responseString) && httpResponseCode == 200) {
            Object parsed = JSONValue.parse(responseString);
            // A body that parses to something other than an object becomes an empty object. Its
            // code is then null, so the error path below reports "null: null".
            JSONObject jsonObject = (parsed instanceof JSONObject) ? (JSONObject) parsed : new JSONObject();
            String code = jsonObject.getAsString("code");
            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                PbLog.d(PbBindAccountManager.class.getSimpleName(), " getResponse. url:" + request.getUrl() + " " +
                        " \n"
                        + jsonObject
                        .toJSONString());
                return jsonObject;
            }
            String errorMessage = jsonObject.getAsString("msg");
            // Code "401" marks an expired token, giving status -18 and an AuthTokenException.
            // Every other non-zero code gives -14 and a ServerException naming the message and the
            // code.
            if ("401".equals(code)) {
                if (null != emitter) {
                    setBindStatus(userInfo, -18);
                    emitter.onError(new AuthTokenException(errorMessage));
                }
            } else {
                if (null != emitter) {
                    setBindStatus(userInfo, -14);
                    emitter.onError(new ServerException(errorMessage + ": " + code, keepSilent));
                }
            }
        } else {
            // A non-200 status or an empty body gives -12. The message includes the HTTP status,
            // for example "云服务请求失败: 500".
            if (null != emitter) {
                setBindStatus(userInfo, -12);
                emitter.onError(new ServerException("云服务请求失败: " + httpResponseCode, keepSilent));
            }
        }
        return null;
    }

    /**
     * Packs method, route, optional body and the header from appendHead into a JSON frame under
     * keys 7149 to 7152. The frame is sent as function 6601 on the current cid. A cid of 0 or less
     * returns -1 without sending.
     */
    public final int sendTradeRequest(String url, String method, String param, String headParams) {
        int currentCid = PbJYDataManager.getInstance().getCurrentCid();
        if (currentCid > 0) {
            JSONObject frameData = new JSONObject();
            frameData.put(String.valueOf(7149), method);
            frameData.put(String.valueOf(7150), url);
            if (!TextUtils.isEmpty(param)) frameData.put(String.valueOf(7151), param);
            frameData.put(String.valueOf(7152), CloudTradeInterface.appendHead(headParams));
            String jData = frameData.toJSONString();
            return PbTradeController.getInstance().WTRequest(MSG_WHAT_SUCCESS, MSG_WHAT_SUCCESS, currentCid, 6601, jData);
        } else {
            return -1;
        }
    }

    /**
     * Installs the public key when one is given, then reads the encrypted password. A positive
     * length gives a second read into a buffer one byte longer. For example, length 16 is re-read
     * into 17 bytes. A length of 0 or less keeps the 255 zero bytes, which decode to NUL
     * characters that trim() removes, so callers see an empty password.
     */
    public final void updateEncryptedPwd(BindUserInfo bindUserInfo, String publicKey) {
        if (!TextUtils.isEmpty(publicKey)) {
            byte[] keyBytes = publicKey.getBytes();
            tradeService.WTSetPubKey(bindUserInfo.tradeCid, keyBytes, keyBytes.length);
            PbLog.d("CHANGEPWD", " update public key:" + publicKey);
        }
        PbLog.d("CHANGEPWD", " update encrypted pwd");
        byte[] pwdBytes = new byte[255];
        int length = tradeService.WTGetEncryptPwd(bindUserInfo.tradeCid, pwdBytes, 255);
        if (length > 0) {
            length++;
            pwdBytes = new byte[length];
            tradeService.WTGetEncryptPwd(bindUserInfo.tradeCid, pwdBytes, length);
        }
        bindUserInfo.pwd = new String(pwdBytes);
        PbLog.d("CHANGEPWD", " encrypted pwd updated");
    }

    /**
     * Handles replies to function 6601 and returns true once a registered callback has been
     * answered. Success (1000) and timeout (1003) messages remove the callback atomically, so the
     * addCallback timer finds nothing. Other message codes only look the callback up and return
     * false.
     */
    public boolean processTJDMsg(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) return false;
        int functionNo = bundle.getInt("functionNO");
        if (functionNo == 6601) {
            int requestNo = bundle.getInt("requestNO");
            PbCloudRequestInterface requestInterface = (msg.what == MSG_WHAT_SUCCESS || msg.what == 1003)
                    ? callbacks.remove(buildCallbackKey(requestNo)) : findCallback(requestNo);

            PbLog.d(TAG, " processTJDMsg: " + bundle.toString());
            if (requestInterface != null) {
                switch (msg.what) {
                    case MSG_WHAT_SUCCESS:
                        try {
                            JSONObject jDataJson = (JSONObject) bundle.getSerializable("jData");
                            if (jDataJson == null) {
                                requestInterface.onStop();
                                removeCallback(requestNo);
                                return true;
                            } else {
                                // A result code below zero, read from key "1", is a
                                // transport-level error. Its text comes from key "2", or
                                // DEFAULT_ERROR_MSG when that is empty.
                                int resultCode = PbSTD.StringToInt(jDataJson.getAsString("1"));
                                if (resultCode < 0) {
                                    String errorMessage = jDataJson.getAsString("2");
                                    if (TextUtils.isEmpty(errorMessage)) errorMessage = DEFAULT_ERROR_MSG;
                                    handException(new ServerException(errorMessage, requestInterface
                                            .isServerErrorKeepSilent()));
                                    requestInterface.onStop();
                                    removeCallback(requestNo);
                                    return true;
                                } else {
                                    JSONArray data = (JSONArray) jDataJson.get("data");
                                    if (null != data && data.size() > 0) {
                                        JSONObject item = (JSONObject) data.get(0);
                                        if (item != null) {
                                            // The first data item's "7153" field is a JSON string
                                            // holding the server body. If it is absent, parsing
                                            // gives null and the code check below throws, which
                                            // the catch turns into onStop.
                                            JSONObject body = (JSONObject) JSONValue.parse(item.getAsString("7153"));
                                            // Callbacks that process server errors get the HTTP
                                            // path's code handling. Code "401" sets -18 on the
                                            // current entry, any other non-zero code sets -14, and
                                            // then onStop runs instead of onReturn.
                                            if (requestInterface.isProcessServerError()) {
                                                String code = body.getAsString("code");
                                                BindUserInfo bindUserInfo = getCurrentBindUser();
                                                if (TextUtils.isEmpty(code) || !code.equals("0")) {
                                                    String msgString = body.getAsString("msg");
                                                    if ("401".equals(code)) {
                                                        if (bindUserInfo != null) {
                                                            setBindStatus(bindUserInfo, -18);
                                                        }
                                                        handException(new AuthTokenException(msgString));
                                                    } else {
                                                        if (bindUserInfo != null) {
                                                            setBindStatus(bindUserInfo, -14);
                                                        }
                                                        handException(new ServerException(msgString + ": " + code, requestInterface.isServerErrorKeepSilent()));
                                                    }
                                                    requestInterface.onStop();
                                                    removeCallback(requestNo);
                                                    return true;
                                                }
                                            }
                                            requestInterface.onReturn(body);
                                            removeCallback(requestNo);
                                            return true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            PbLog.d(TAG, " exception parse: " + e.getMessage());
                        }
                        // Reached on any exception or on an empty "data" array, so every
                        // success-coded message ends in exactly one onStop or onReturn.
                        requestInterface.onStop();
                        removeCallback(requestNo);
                        return true;
                    case 1003:
                        requestInterface.onTimeOut();
                        removeCallback(requestNo);
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    public final void showBindDialog(boolean remind, String title, String msg, String btnName, BindUserInfo
            bindUserInfo) {
        if (null != bindPropDialog) {
            bindPropDialog.onBindDialog(remind, title, msg, btnName, bindUserInfo);
        }
    }

    public final void showErrorProp(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (null != bindPropDialog) {
            bindPropDialog.onErrorProp(msg);
        }
    }

    public final void showAuthErrorProp(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (null != bindPropDialog) {
            bindPropDialog.onAuthErrorProp(msg);
        }
    }

    public final void showAuthFailedProp() {
        if (null != bindPropDialog) {
            bindPropDialog.onAuthRegisterProp("认证失败");
        }
    }

    /**
     * Notified once when bindTradeAccountToCloud finishes, whatever the outcome.
     */
    public interface AccountBindListener {
        void onBindFinished();
    }
}
