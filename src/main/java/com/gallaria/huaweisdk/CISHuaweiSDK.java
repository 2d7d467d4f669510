/*
 * Bridges the CIS framework's login, real-name, in-app purchase, rating and game-community
 * protocols onto the HMS account, games and IAP libraries. onCreate registers the object under two
 * protocol names and reads the PMS mode; framework Receive_* calls start HMS tasks or activities,
 * and their callbacks answer through the protocol Send_* methods. Pending login, purchase and
 * real-name requests park their dispatcher message id in a field, restore it with SetNextSendMsgId
 * just before their single reply, then clear it. Activities started for a result get codes from
 * GenerateRequestCode, which keeps per-request data in requestMap, and onActivityResult decodes
 * them to continue sign-in, IAP environment checks and purchases. Activity lifecycle hooks show or
 * hide the floating buoy and report game start and end events.
 */
package com.gallaria.huaweisdk;

import static com.gallaria.cisframework.CISApplication.LogD;
import static com.gallaria.cisframework.CISApplication.LogE;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Pair;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.Defines.ProtocolCategory;
import com.gallaria.cisframework.ICISCustomSDKExtend_OnActivityResult;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.IAPProtocol;
import com.gallaria.cisframework.protocol.IAPProtocol.CISIAPRetCode;
import com.gallaria.cisframework.protocol.IAPProtocol.IAPProductInfo;
import com.gallaria.cisframework.protocol.IAPProtocol.IAPProductType;
import com.gallaria.cisframework.protocol.IAPProtocol.IAPProviderType;
import com.gallaria.cisframework.protocol.IAPProtocol.IAPSDKEnum;
import com.gallaria.cisframework.protocol.IAPProtocol.PurchaseRequest;
import com.gallaria.cisframework.protocol.IAPProtocol.TransactionInfo;
import com.gallaria.cisframework.protocol.LoginProtocol;
import com.gallaria.cisframework.protocol.LoginProtocol.CISAntiAddictionMsg;
import com.gallaria.cisframework.protocol.LoginProtocol.CISAntiAddictionMsgType;
import com.gallaria.cisframework.protocol.LoginProtocol.CISLoginRetCode;
import com.gallaria.cisframework.protocol.LoginProtocol.CISLoginUserData;
import com.gallaria.cisframework.protocol.LoginProtocol.LoginSDKEnum;
import com.gallaria.cisframework.protocol.LoginProtocol.RealNameUserInfo;
import com.gallaria.cisframework.protocol.SupplyProtocol;
import com.gallaria.cisframework.protocol.SupplyProtocol.SupplementarySDKEnum;
import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumCallback;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManager;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitManager;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate under PROTOCOL for IAP, login and supply, and under RATING_PROTOCOL for
 * supply as well, so one instance serves every category; Receive_SDKInit and Receive_GetSDKId
 * branch on ProtocolCategory to tell the callers apart.
 */
public class CISHuaweiSDK implements ICIScustomSDK, ICISCustomSDKExtend_OnActivityResult,
        LoginProtocol.ILoginProtocol, LoginProtocol.IRealNameExtProtocol, IAPProtocol.IIAPProtocol,
        IAPProtocol.IRefreshRequestProtocol, IAPProtocol.ISDKConfigProtocol,
        SupplyProtocol.ISupplyRatingProtocol, SupplyProtocol.ISupplyGameCommunityProtocol {

    public static final String TAG = "CISHuaweiSDK";

    //protocol define
    public static final String PROTOCOL = "com.gallaria.huaweisdk";
    /**
     * A second supply registration name; the Supply branch of Receive_GetSDKId answers with the
     * rating SDK id in every case.
     */
    public static final String RATING_PROTOCOL = "com.gallaria.rating";

    /**
     * Request types for activity results; each stays below 10000 so GenerateRequestCode can put a
     * slot number above it, e.g. slot 2 with SIGN_IN_INTENT gives 22001.
     */
    public static final int SIGN_IN_INTENT = 2001;
    public static final int ENV_USER_OPERATION_REQUEST = 2002; //检测支付环境时的 request_code 值
    public static final int PURCHASE_USER_OPERATION_REQUEST = 2003; // 检测 底层页面里再启动支付页面时的 request_code 值
    public static final int PAYMENT_REQUEST = 2004; //检测支付结果的 request_code 值

    /**
     * Transaction id returned by the GAMEBEGIN event; SetGameEnd sends it back with GAMEEND and
     * Receive_GetRealNameUserInfo uses it for the extra-info query. It is never reset, so it keeps
     * the value from the last successful begin event.
     */
    private String m_transactionID;
    /**
     * Set once GetPlayerInfo has parsed a signed-in account; the lifecycle hooks and
     * Receive_GetRealNameUserInfo test it for null before using it.
     */
    private PlayersClient m_playerClient;
    private String m_playerID;
    /**
     * Gates both game-time reports; it starts true, and SetGameStart and SetGameEnd return early
     * when it is false.
     */
    private boolean m_isCN = true;
    /**
     * Client built by InitHWApiClient during Login SDK init; the real-name verify calls need it
     * both non-null and connected.
     */
    private HuaweiApiClient m_HWApiClient;
    /**
     * Created in Receive_LoginRequest before the JosApps init starts; the resume and pause hooks
     * touch it only after bHuaweiGameInited is true, which happens after this assignment.
     */
    private BuoyClient m_buoyClient;

    // Activity导出回调需要保存的用户参数
    private Long m_RealNameVerifyMsgID;
    /**
     * Dispatcher message ids of requests still awaiting a reply. Each is stored from
     * CISApiDispatcher.MsgCtx() when the request arrives, handed back through SetNextSendMsgId
     * right before the reply, then set to null, so a second or late callback finds null and sends
     * nothing.
     */
    private Long m_GetRealNameUserInfoMsgID;
    /**
     * Shared by purchase and restore requests; a new purchase or restore overwrites the id of one
     * still pending, and that older request then never receives a reply.
     */
    private Long m_PurchaseMsgID;
    private Long m_LoginMsgID;

    /**
     * Last purchase request received; the PAYMENT_REQUEST success branch copies it into the
     * reported TransactionInfo.
     */
    private IAPProtocol.PurchaseRequest m_purchaseRequest;
    /**
     * Set only by the HuaweiApiClient onConnected callback; once true, InitHWApiClient returns
     * without building another client.
     */
    boolean isConnected = false;
    /**
     * Becomes true after the JosApps init succeeds; later login requests go straight to signIn,
     * and the lifecycle hooks and SIGN_IN_INTENT results are ignored until then.
     */
    boolean bHuaweiGameInited = false;
    /**
     * Text built by Huawei_IsSandboxActivated; Receive_GetSDKConfig returns it as it is, which is
     * null until that query's callback has run.
     */
    private String sandBoxActivatedResult;

    private Application m_app;
    private Activity m_activity;

    /**
     * Read in onCreate: only the exact config text "true" makes purchases use PurchaseIntentReq by
     * product id; any other value uses the priced PurchaseIntentWithPriceReq.
     */
    private boolean m_PMSMode = false; //The state of the channel cis PMS service
    /**
     * Starts true and is not changed anywhere here; SetGameStart and SetGameEnd both check it
     * first.
     */
    private boolean needReportGameTime = true;

    /**
     * Current purchase requests; each purchase replaces the matching one, and the DoPurchaseTask
     * methods check its developer payload to see whether it still belongs to the order being run.
     */
    private PurchaseIntentReq m_purchaseReqWithPMS = new PurchaseIntentReq();
    private PurchaseIntentWithPriceReq m_purchaseReqWithNoPMS = new PurchaseIntentWithPriceReq();
    /**
     * Maps a slot number, taken from the upper part of a request code, to the extInfo string saved
     * when the code was made; ParseRequestCode removes the entry when the result arrives.
     */
    private HashMap<Integer, String> requestMap = new HashMap<>();

    /**
     * Last step of sign-in, called from onActivityResult: success goes on to GetPlayerInfo,
     * failure replies SDK_AUTH_FAILED with error -1, cancel replies SDK_USER_CANCEL with -2. A
     * null intent only logs, so the login message id stays pending.
     */
    private void handleSignInResult(Intent data) {
        if (data == null) {
            LogD(TAG, "signIn intent is null");
            return;
        }
        // parseAuthResultFromIntent returns a task, so the outcome arrives only through the
        // listeners attached below.
        Task<AuthHuaweiId> getUserInfoTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        getUserInfoTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                LogD(TAG, "sign in success.");
                GetPlayerInfo(huaweiAccount);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogE(TAG, "parseAuthResultFromIntent failed: " + e.toString());
                // The sign-in failed.
                SendLoginFailed(CISLoginRetCode.SDK_AUTH_FAILED,
                        "ParseAuthResultFromIntent failed: " + e.toString(), -1);
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                SendLoginFailed(CISLoginRetCode.SDK_USER_CANCEL, "User cancel", -2);
            }
        });
    }

    /**
     * Creates and keeps the PlayersClient for the signed-in account, then fetches the current
     * player. On success the player id, sign and display name fill CISLoginUserData and the login
     * reply goes out; failure and cancel map to the same codes as in handleSignInResult.
     */
    private void GetPlayerInfo(AuthHuaweiId huaweiAccount) {
        LogD(TAG, "GetPlayerInfo: " + huaweiAccount.toString());
        PlayersClient client = Games.getPlayersClient(m_activity, huaweiAccount);
        m_playerClient = client;
        client.getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        // Stored before SetGameStart because that method returns early on a null
                        // or empty player id.
                        m_playerID = player.getPlayerId();
                        SetGameStart();
                        try {
                            CISLoginUserData userData = new CISLoginUserData();
                            userData.userid = player.getPlayerId();
                            userData.token = player.getPlayerSign();
                            userData.username = player.getDisplayName();
                            // The sign timestamp and the player level travel as strings in the
                            // extra map, next to the player sign used as token.
                            HashMap extra = new HashMap();
                            String ts = player.getSignTs();
                            extra.put("ts", ts);
                            String plv = String.valueOf(player.getLevel());
                            extra.put("playerLevel", plv);
                            userData.extra = extra;

                            userData.ptype = "huawei";

                            SendLoginSucceed(userData);
                            LogD(TAG,
                                    "GetPlayerInfo Success! Player info: " + player.toString());
                        } catch (Exception ex) {
                            // Any exception while building the reply becomes an auth failure;
                            // SendLoginFailed sends nothing if the success reply had already
                            // cleared the id.
                            LogE(TAG, "GetPlayerInfo onSuccess: " + ex.toString());
                            SendLoginFailed(CISLoginRetCode.SDK_AUTH_FAILED,
                                    "GetPlayerInfo onFailure: " + ex.toString(), -1);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The failure reply goes out before the status is logged; an ApiException
                        // adds its status code to the log only, while the reply always carries -1.
                        SendLoginFailed(CISLoginRetCode.SDK_AUTH_FAILED,
                                "GetPlayerInfo onFailure: " + e.toString(), -1);

                        if (e instanceof ApiException) {
                            LogE(TAG, "GetPlayerInfo Failed! Status: " + ((ApiException) e).getStatusCode());
                        } else {
                            LogE(TAG, "GetPlayerInfo onFailure: " + e.toString());
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        SendLoginFailed(CISLoginRetCode.SDK_USER_CANCEL, "User cancel", -2);
                    }
                });
    }

    /**
     * Saves the login message id, then signs in at once if the JosApps init already succeeded.
     * Otherwise it prepares the buoy client, starts the sandbox query, sets the resource loader
     * context and runs initHuaweiSDK, whose success handler calls signIn, so sign-in always
     * follows a finished init.
     */
    @Override
    public void Receive_LoginRequest(HashMap extra) {
        m_LoginMsgID = CISApiDispatcher.MsgCtx().MessageId;
        if (bHuaweiGameInited) {
            signIn();
            return;
        }
        m_buoyClient = Games.getBuoyClient(m_activity);
        // Runs alongside the init; its result is kept only for Receive_GetSDKConfig and does not
        // hold up sign-in.
        Huawei_IsSandboxActivated();
        // 加载资源文件，防止游戏在后台内存清理之后，打开应用出现Crash.
        ResourceLoaderUtil.setmContext(m_activity);
        // 初始化游戏
        initHuaweiSDK();
    }

    /**
     * Initialises the games kit with the anti-addiction callback. Success sets bHuaweiGameInited
     * and signs in. For an ApiException, status 7401 ends the process, status 907135003 starts the
     * init again, and any other status becomes the login failure's error code; a failure that is
     * not an ApiException sends no reply.
     */
    private void initHuaweiSDK() {
        JosAppsClient josAppsClient = JosApps.getJosAppsClient(m_activity);
        josAppsClient
                .init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, antiAddictionCallback))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        bHuaweiGameInited = true;
                        signIn();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errorCode = apiException.getStatusCode();
                    // 退出游戏
                    if (errorCode == 7401) {
                        // finish() is followed by System.exit(0), so the process ends and the
                        // pending login request never gets a reply.
                        m_activity.finish();
                        System.exit(0);
                        return;
                    }
                    // 联网重试
                    if (errorCode == 907135003) {
                        // The retry is immediate and uncounted: it repeats for as long as this
                        // status keeps coming back, with m_LoginMsgID still pending.
                        initHuaweiSDK();
                        return;
                    }
                    SendLoginFailed(CISLoginRetCode.SDK_AUTH_FAILED, "HMS_Game init failed: " + e.toString(),
                            errorCode);
                }
            }
        });
    }

    /**
     * Launches the account sign-in screen with the game default scopes. The code carries
     * SIGN_IN_INTENT and an empty extInfo, so onActivityResult routes the result to
     * handleSignInResult.
     */
    private void signIn() {
        HuaweiIdAuthParams authHuaweiIdParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(m_activity, authHuaweiIdParams);
        Intent intent = authService.getSignInIntent();
        m_activity.startActivityForResult(intent, GenerateRequestCode(SIGN_IN_INTENT, ""));
    }

    /**
     * Builds and connects a HuaweiApiClient for the game API, used only by the real-name verify
     * calls. Its callbacks report the login SDK init result: true on connect, false on suspend or
     * connect failure.
     */
    private void InitHWApiClient() {
        LogD(TAG, "Receive_InitHWApiClient");

        // Only a completed connection stops a rebuild; a second call while the first connect is
        // still running builds another client and replaces m_HWApiClient.
        if (isConnected) {
            return;
        }

        HuaweiApiClient client = new HuaweiApiClient.Builder(m_activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        LogD(TAG, "OnConnected");
                        isConnected = true;
                        LoginProtocol.Send_SDKInitResult(LoginSDKEnum.HuaWeiLoginSDKInfo.toString(), true, null);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        LogD(TAG, "onConnectionSuspended");
                        LoginProtocol.Send_SDKInitResult(LoginSDKEnum.HuaWeiLoginSDKInfo.toString(), false, null);
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        LogD(TAG, "onConnectionFailed");
                        LoginProtocol.Send_SDKInitResult(LoginSDKEnum.HuaWeiLoginSDKInfo.toString(), false, null);
                    }
                })
                .build();
        client.connect(m_activity);

        LogD(TAG, "Set m_HWApiClient");
        // Assigned after connect(); none of the callbacks read this field, so the order does not
        // affect them.
        m_HWApiClient = client;
    }

    /**
     * Reports a GAMEBEGIN event under a fresh UUID and keeps the transaction id from the JSON
     * reply for SetGameEnd. It runs after each login and on every resume once m_playerClient
     * exists; it does nothing when reporting is off, m_isCN is false or no player id is known.
     */
    public void SetGameStart() {
        if (!needReportGameTime) {
            return;
        }

        LogD(TAG, "Huawei SetGameStart isCN: " + m_isCN);
        if (!m_isCN) {
            return;
        }

        // Generated before the player id check, so a call with no id simply discards it.
        String eventId = UUID.randomUUID().toString();
        LogD(TAG, "SubmitPlayerEvent: " + m_playerID);
        if (m_playerID == null || m_playerID.isEmpty()) {
            return;
        }

        // m_playerClient is non-null here: GetPlayerInfo assigns it before the player id can be
        // set.
        m_playerClient.submitPlayerEvent(m_playerID, eventId, "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Handle successful event submission
                        try {
                            // s: json value will like: {“transactionId”:”xxxxxxxxxx“}
                            JSONObject jsonObject = new JSONObject(s);
                            // If the reply lacks transactionId, getString throws, the catch only
                            // logs, and m_transactionID keeps the value from the previous begin
                            // event.
                            m_transactionID = jsonObject.getString("transactionId");
                            LogD(TAG,
                                    "Huawei SetGameStart Success with transactionID: " + m_transactionID);
                        } catch (JSONException e) {
                            LogD(TAG, "parse jsonArray meet json exception");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                            LogD(TAG, "SetGameStart Failed: " + result);
                        }
                    }
                });
    }

    /**
     * Sends GAMEEND with the stored begin transaction id; called from the pause and destroy hooks.
     * It needs both that id and a player id, and skips when reporting is off or m_isCN is false.
     * The stored id is not cleared, so a pause followed by destroy reports the same id twice.
     */
    public void SetGameEnd() {
        if (!needReportGameTime) {
            return;
        }

        LogD(TAG, "Huawei SetGameEnd isCN: " + m_isCN);
        if (!m_isCN) {
            return;
        }

        if (m_transactionID != null && m_playerID != null) {
            m_playerClient.submitPlayerEvent(m_playerID, m_transactionID, "GAMEEND")
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Handle successful event submission
                            LogD(TAG, "Huawei SetGameEnd Success with transactionID: " + s);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof ApiException) {
                                String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                                LogD(TAG, "SetGameEnd Failed: " + result);
                            }
                        }
                    });
        }
    }

    /**
     * Replies with play duration, player id, adult and real-name flags from getPlayerExtraInfo. A
     * null extra-info result only logs, and a failure that is not an ApiException is ignored; in
     * both cases the message id stays set until a later call overwrites it.
     */
    @Override
    public void Receive_GetRealNameUserInfo() {
        // m_playerClient is set only by a finished sign-in; before that the query fails at once.
        // The query is keyed by the transaction ID from SetGameStart, which may still be null.
        m_GetRealNameUserInfoMsgID = CISApiDispatcher.MsgCtx().MessageId;
        LogD(TAG, "-> Receive_GetPlayerExtraInfo");
        if (m_playerClient == null) {
            CISApiDispatcher.SetNextSendMsgId(m_GetRealNameUserInfoMsgID);
            LoginProtocol.Send_GetRealNameUserInfoResult(APIResult.Error(
                    Defines.APICommonError.OperationFailed.getValue(), "Not signed in", -1));
            m_GetRealNameUserInfoMsgID = null;
            return;
        }
        // Obtains a player's anti-addiction information
        m_playerClient.getPlayerExtraInfo(
                        m_transactionID)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo extraInfo) {
                        // Anti-addiction data obtained
                        if (extraInfo != null) {
                            LogD(TAG, "");
                            // Fields are copied straight from PlayerExtraInfo; isVerified comes
                            // from getIsRealName.
                            RealNameUserInfo userInfo = new RealNameUserInfo();
                            userInfo.playerDuration = extraInfo.getPlayerDuration();
                            userInfo.userid = extraInfo.getPlayerId();
                            userInfo.isAdult = extraInfo.getIsAdult();
                            userInfo.isVerified = extraInfo.getIsRealName();

                            if (m_GetRealNameUserInfoMsgID != null) {
                                CISApiDispatcher.SetNextSendMsgId(m_GetRealNameUserInfoMsgID);
                                LoginProtocol.Send_GetRealNameUserInfoResult(APIResult.Success(userInfo));
                                m_GetRealNameUserInfoMsgID = null;
                            }
                        } else {
                            LogD(TAG, "Player extra info is empty.");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only an ApiException is answered; its status code serves as both the
                        // result code and the error code of the reply.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int rtnCode = apiException.getStatusCode();
                            LogD(TAG, "rtnCode:");
                            if (m_GetRealNameUserInfoMsgID != null) {
                                CISApiDispatcher.SetNextSendMsgId(m_GetRealNameUserInfoMsgID);
                                LoginProtocol.Send_GetRealNameUserInfoResult(APIResult.Error(rtnCode,
                                        e.getLocalizedMessage(), rtnCode));
                                m_GetRealNameUserInfoMsgID = null;
                            }
                        }
                    }
                });
    }

    /**
     * Checks real-name state through the connected HuaweiApiClient. A non-zero status replies
     * failure; hasAdault() of -1 moves on to the certification screen, any other value replies
     * success. If the client exists but is not connected it only reconnects and sends no reply,
     * and with no client nothing happens.
     */
    @Override
    public void Receive_RequestRealNameVerify() {
        m_RealNameVerifyMsgID = CISApiDispatcher.MsgCtx().MessageId;
        LogD(TAG, "Receive_GetPlayerCertificationInfo");
        // Check if the CP API successfully created the HuaweiApiClient instance.
        if (m_HWApiClient != null && m_HWApiClient.isConnected()) {

            LogD(TAG, "Start to Invoke getPlayerCertificationInfo");
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(
                            m_HWApiClient)
                    .setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                        @Override
                        public void onResult(PlayerCertificationInfo result) {
                            if (result != null) {
                                Status status = result.getStatus();
                                if (status != null) {
                                    int rtnCode = status.getStatusCode();
                                    // After a non-zero code the failure reply clears
                                    // m_RealNameVerifyMsgID and control goes on to the hasAdault
                                    // check, whose success reply then finds the id null.
                                    if (rtnCode != 0) {
                                        String rtnMessage = result.getStatus().getErrorString();
                                        SendRealNameVerifyFailed(
                                                Defines.APICommonError.OperationFailed,
                                                rtnMessage, rtnCode);
                                    }
                                } else {
                                    SendRealNameVerifyFailed(Defines.APICommonError.OperationFailed,
                                            "Status is null", -1);
                                    return;
                                }
                                // Check whether real-name authentication has been performed. If not, call the interface to obtain intent.
                                if (result.hasAdault() == -1) {
                                    // The verify request is answered inside
                                    // GetPlayerCertificationIntent, once the intent has been
                                    // fetched.
                                    GetPlayerCertificationIntent();
                                } else {
                                    LogD(TAG, "Send_GetPlayerCertificationInfoRet");
                                    if (m_RealNameVerifyMsgID != null) {
                                        CISApiDispatcher.SetNextSendMsgId(m_RealNameVerifyMsgID);
                                        LoginProtocol.Send_RequestRealNameVerifyRet(APIResult.Success());
                                        m_RealNameVerifyMsgID = null;
                                    }
                                }
                            } else {
                                SendRealNameVerifyFailed(Defines.APICommonError.OperationFailed,
                                        "Result is null", -1);
                            }
                        }
                    });
        } else if (m_HWApiClient != null) {
            // If the HuaweiApiClient has not been connected.
            m_HWApiClient.connect(m_activity);
        }
    }

    /**
     * Fetches the certification intent and, on status 0, starts it and replies success right away,
     * before that screen closes; a null result, null status or non-zero code replies failure.
     * Without a connected client it reconnects or does nothing, as Receive_RequestRealNameVerify
     * does.
     */
    public void GetPlayerCertificationIntent() {
        LogD(TAG, "Receive_GetPlayerCertificationIntent");
        // Check if the CP API successfully created the HuaweiApiClient instance.
        if (m_HWApiClient != null && m_HWApiClient.isConnected()) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(
                            m_HWApiClient)
                    .setResultCallback(new ResultCallback<CertificateIntentResult>() {
                        @Override
                        public void onResult(CertificateIntentResult result) {
                            if (result == null) {
                                SendRealNameVerifyFailed(Defines.APICommonError.OperationFailed,
                                        "GetPlayerCertificationIntent Result is null", -1);
                            } else if (result.getStatus() == null) {
                                SendRealNameVerifyFailed(Defines.APICommonError.OperationFailed,
                                        "GetPlayerCertificationIntent status is null", -1);
                            } else {
                                int rtnCode = result.getStatus().getStatusCode();
                                if (rtnCode == 0) {
                                    LogD(TAG, "GetCtfIntent success, Start intent");
                                    Intent intent = result.getCertificationIntent();
                                    // Code 1000 is not made by GenerateRequestCode:
                                    // ParseRequestCode reads it as type 1000 in slot 0, which the
                                    // switch in onActivityResult does not match.
                                    m_activity.startActivityForResult(intent, 1000);
                                    if (m_RealNameVerifyMsgID != null) {
                                        CISApiDispatcher.SetNextSendMsgId(m_RealNameVerifyMsgID);
                                        LoginProtocol.Send_RequestRealNameVerifyRet(APIResult.Success());
                                        m_RealNameVerifyMsgID = null;
                                    }
                                } else {
                                    String rtnMessage = result.getStatus().getErrorString();
                                    SendRealNameVerifyFailed(Defines.APICommonError.OperationFailed,
                                            rtnMessage, rtnCode);
                                }
                            }
                        }
                    });
        } else if (m_HWApiClient != null) {
            m_HWApiClient.connect(m_activity);
        }
    }

    /**
     * Starts a consumable purchase. The message id and request are kept for the reply; a null or
     * empty cisOrderID replies PurchaseFailed at once. The order id becomes the developer payload
     * and is passed on as extInfo, so it comes back in owned-purchase data and through the
     * request-code map.
     */
    @Override
    public void Receive_PurchaseProduct(IAPProtocol.PurchaseRequest purchaseRequest) {

        m_purchaseRequest = purchaseRequest;
        LogD(TAG, "Receive_PurchaseItem: " + purchaseRequest.sku);

        m_PurchaseMsgID = CISApiDispatcher.MsgCtx().MessageId;
        LogD(TAG, "Purchase Set Msg ID: " + m_PurchaseMsgID);

        String cisOrderID = m_purchaseRequest.cisOrderID;
        if (cisOrderID == null || cisOrderID.equals("")) {
            SendPurchaseFailed(CISIAPRetCode.PurchaseFailed, "CISOrderID is null or empty", -1);
            return;
        }

        // The double price is narrowed to float and later formatted to two decimals, e.g. 6.0
        // becomes "6.00"; the PMS path does not use it.
        float fPrice = (float) m_purchaseRequest.price;

        if (m_PMSMode) {
            // Consumable, the same price type that Receive_RefreshProducts queries.
            CreatePurchasePMSRequest(purchaseRequest.sku, IapClient.PriceType.IN_APP_CONSUMABLE, cisOrderID);
            // The same cisOrderID object goes to the create call and here; DoPurchaseTaskWithPMS
            // compares it to the stored payload with !=, so it has to be this exact reference.
            DoPurchaseTaskWithPMS(cisOrderID);
        } else {
            CreatePurchaseNoPMSRequest(fPrice, purchaseRequest.sku,
                    purchaseRequest.name, IapClient.PriceType.IN_APP_CONSUMABLE, cisOrderID);
            DoPurchaseTaskWithNoPMS(cisOrderID);
        }
    }

    /**
     * Saves the id and queries owned consumables with no order id, so PurchaseReplenishment
     * answers with a restore list rather than a purchase result.
     */
    @Override
    public void Receive_RestorePurchase() {
        m_PurchaseMsgID = CISApiDispatcher.MsgCtx().MessageId;
        LogD(TAG, "Restore Set Msg ID: " + m_PurchaseMsgID);
        PurchaseReplenishment(null);
    }

    /**
     * Consumes the purchase named by the purchaseData JSON in transactionInfo.extra so it can be
     * bought again. A JSON error leaves the token empty and the consume still runs; the outcome is
     * only logged and no reply is sent.
     */
    @Override
    public void Receive_ConfirmPurchase(TransactionInfo transactionInfo) {
        LogD(TAG, "Receive_ConfirmPurchase" + transactionInfo.toString());
        String purchaseToken = "";
        try {
            String inAppPurchaseData = (String) transactionInfo.extra.get("purchaseData");
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }

        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(m_activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // A non-zero return code inside a successful task is not logged.
                if (result.getReturnCode() == 0) {
                    LogD(TAG, "Huawei Confirm Purchase success");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogD(TAG, "ConfirmTransaction onFailure: " + e.toString());
            }
        });
    }

    /**
     * Reads all owned consumables and walks the parallel data and signature lists. With a
     * non-empty extInfo, from a failed payment, the first entry in state 0 is reported as that
     * order's purchase success and the method stops. With no extInfo, each state-0 entry that
     * parses becomes a restore item keyed by its developerPayload and the list goes back on the
     * pending message id.
     */
    private synchronized void PurchaseReplenishment(final String extInfo) {
        // call obtainOwnedPurchases api to obtain the information about purchased consumables
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task =
                Iap.getIapClient(m_activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    ArrayList<TransactionInfo> restoreList = new ArrayList<TransactionInfo>();

                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // Signature i belongs to data entry i; the signature becomes the
                        // transaction token.
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean;
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only entries in state 0 are reported; all others are skipped without
                            // a log.
                            if (purchaseState == 0) {
                                TransactionInfo transactionInfo = new TransactionInfo();
                                transactionInfo.token = inAppSignature;

                                HashMap map = new HashMap();
                                map.put("purchaseData", inAppPurchaseData);
                                transactionInfo.extra = map;

                                // if it comes from purchase result process, just send purchase success.
                                if (extInfo != null && !extInfo.equals("")) {
                                    transactionInfo.purchaseRequest = new PurchaseRequest();
                                    transactionInfo.purchaseRequest.cisOrderID = extInfo;
                                    transactionInfo.purchaseRequest.sku = inAppPurchaseDataBean.getProductId();
                                    transactionInfo.ptype = IAPProviderType.HUAWEI;
                                    SendPurchaseSucceed(transactionInfo);
                                    // Returning here ends the loop, so the remaining entries are
                                    // not looked at and no restore reply is sent.
                                    return;
                                }

                                // A missing developerPayload makes getString throw; the catch logs
                                // it and drops only this entry.
                                JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                                // The developer payload carries the CIS order ID
                                String cisOrderId = jsonObject.getString("developerPayload");

                                HashMap restoreExtra = new HashMap();
                                restoreExtra.put("purchaseData", inAppPurchaseData);
                                TransactionInfo restoreTsInfo = new TransactionInfo();
                                restoreTsInfo.purchaseRequest = new PurchaseRequest();
                                restoreTsInfo.purchaseRequest.cisOrderID = cisOrderId;
                                restoreTsInfo.extra = restoreExtra;
                                restoreTsInfo.token = inAppSignature;
                                restoreTsInfo.ptype = IAPProviderType.HUAWEI;
                                LogD(TAG, "---> Get product id sku: " + inAppPurchaseDataBean.getProductId());
                                restoreTsInfo.purchaseRequest.sku = inAppPurchaseDataBean.getProductId();
                                LogD(TAG, "---> Restore sku: " + restoreTsInfo.purchaseRequest.sku);
                                restoreList.add(restoreTsInfo);
                            }
                        } catch (JSONException e) {
                            LogD(TAG, "PurchaseReplenishment onSuccess: " + e.toString());
                        }
                    }

                    // Reached when extInfo is empty, or when extInfo is set but no entry is in
                    // state 0; in the latter case the pending purchase id receives this restore
                    // list. A null result or null data list sends no reply at all.
                    if (m_PurchaseMsgID != null) {
                        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
                        IAPProtocol.Send_OnRestoreResult(APIResult.Success(restoreList));
                        m_PurchaseMsgID = null;
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    LogD(TAG, "PurchaseReplenishment onFailure: " + status.toString());
                } else {
                    LogD(TAG, "PurchaseReplenishment onFailure: " + e.toString());
                }

                // With an order ID the failure is sent on the purchase reply as PurchasePending.
                // Without one, a restore error is sent with the pending id, if any.
                if (extInfo != null && !extInfo.equals("")) {
                    // SendPurchaseFailed does nothing if m_PurchaseMsgID has already been cleared.
                    SendPurchaseFailed(CISIAPRetCode.PurchasePending,
                            "PurchaseReplenishment Failed!", -1);
                } else {
                    CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
                    IAPProtocol.Send_OnRestoreResult(APIResult.Error(CISIAPRetCode.PurchaseFailed.getValue(),
                            "Restore purchase failed", -1));
                    m_PurchaseMsgID = null;
                }
            }
        });
    }

    /**
     * Answers only the key IsSandboxActivated, with the stored sandbox text; any other key returns
     * null.
     */
    @Override
    public CISApiMessage Receive_GetSDKConfig(String key) {
        if (key.equals("IsSandboxActivated")) {
            return IAPProtocol.Ret_GetSDKConfigRet(sandBoxActivatedResult);
        }
        return null;
    }

    /**
     * Created with the object and passed to AppParams in initHuaweiSDK; when the kit calls onExit
     * it becomes an Exit anti-addiction message tagged with the login SDK id.
     */
    AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
        @Override
        public void onExit() {
            LogD(TAG, "Receive huawei onExit AntiAddiction");
            CISAntiAddictionMsg msg = new CISAntiAddictionMsg();
            msg.type = CISAntiAddictionMsgType.Exit;
            msg.sdk = LoginSDKEnum.HuaWeiLoginSDKInfo;
            LoginProtocol.Send_AntiAddictionMessage(msg);
        }
    };

    /**
     * Stores a readable summary of the sandbox user flag, sandbox APK flag and APK version for
     * Receive_GetSDKConfig. Any failure stores the all-false text, where concatenating the null
     * version yields the word null.
     */
    public void Huawei_IsSandboxActivated() {
        LogD(TAG, "Receive_IsSandboxActivated: ");
        Task<IsSandboxActivatedResult> task = Iap.getIapClient(m_activity).isSandboxActivated(new IsSandboxActivatedReq());
        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
            @Override
            public void onSuccess(IsSandboxActivatedResult result) {
                LogD(TAG, "isSandboxActivated success");
                String isSandbox = result.getIsSandboxUser().toString();
                String isSandboxApk = result.getIsSandboxApk().toString();
                String apkVer = result.getVersionInApk();
                sandBoxActivatedResult = " SandBox User:" + isSandbox + " IsSandBoxApk: " + isSandboxApk +
                        " ApkVersionCode: " + apkVer;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogD(TAG, "isSandboxActivated fail");
                if (!(e instanceof IapApiException)) {
                    LogD(TAG, "isSandboxActivated onFailure: " + e.toString());
                }
                sandBoxActivatedResult = " SandBox User: false" + " IsSandBoxApk: " +
                        "false" + " ApkVersionCode: " + null;
            }
        });
    }

    @Override
    public void Receive_RefreshProducts(ArrayList<String> products) {
        // Queries the given product ids as consumables and replies with them mapped to
        // IAPProductInfo; failures reply with the IapApiException status code, or 0 for other
        // exceptions. Unlike the purchase calls, no message id is saved or restored around the
        // reply.
        ProductInfoReq req = new ProductInfoReq();
        // priceType:
        //   0: consumable
        //   1: non-consumable
        //   2: auto-renewable subscription
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        LogD(TAG, "products ids: " + products);
        req.setProductIds(products);
        Task<ProductInfoResult> task = Iap.getIapClient(m_activity).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> list = result.getProductInfoList();
                LogD(TAG, "refresh product list count: " + list.size());
                ArrayList<IAPProductInfo> iapProductInfoList = new ArrayList<IAPProductInfo>();
                for (ProductInfo skuDetail : list) {
                    IAPProductInfo iapProductInfo = new IAPProductInfo();
                    iapProductInfo.sku = skuDetail.getProductId();
                    iapProductInfo.name = skuDetail.getProductName();
                    iapProductInfo.desc = skuDetail.getProductDesc();
                    // Micro-units become a decimal price: 6000000 micros gives 6.0.
                    iapProductInfo.price = skuDetail.getMicrosPrice() / 1E06;
                    iapProductInfo.currencyCode = skuDetail.getCurrency();
                    // The IAP price type integer is mapped through IAPProductType.fromInteger.
                    iapProductInfo.type =
                            IAPProductType.fromInteger(skuDetail.getPriceType());
                    iapProductInfoList.add(iapProductInfo);
                }
                IAPProtocol.Send_OnRefreshResult(APIResult.Success(iapProductInfoList));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int errorCode = 0;
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    errorCode = apiException.getStatusCode();
                } else {
                    LogD(TAG, "obtainProductInfo onFailure: " + e.toString());
                }

                IAPProtocol.Send_OnRefreshResult(APIResult.Error(errorCode,
                        e.getLocalizedMessage(), -1));
            }
        });
    }

    /**
     * Replaces the PMS request with a new one that names only the price type, product id and
     * payload, which is the order id.
     */
    private void CreatePurchasePMSRequest(String sku, int priceType, String extInfo) {
        synchronized (m_purchaseReqWithPMS) {
            m_purchaseReqWithPMS = new PurchaseIntentReq();
            m_purchaseReqWithPMS.setPriceType(priceType);
            m_purchaseReqWithPMS.setProductId(sku);
            m_purchaseReqWithPMS.setDeveloperPayload(extInfo);
        }
    }

    /**
     * Replaces the priced request with a new one: product name and id, the amount formatted to two
     * decimals, fixed country, currency, channel and catalog values, and the order id as payload.
     */
    private void CreatePurchaseNoPMSRequest(float price, String sku,
                                            String productName, int priceType, String extInfo) {
        synchronized (m_purchaseReqWithNoPMS) {
            m_purchaseReqWithNoPMS = new PurchaseIntentWithPriceReq();
            // Two decimals with rounding: 6.5f gives "6.50", 0.1f gives "0.10".
            String amount = String.format("%.2f", price);

            m_purchaseReqWithNoPMS.setProductName(productName);
            m_purchaseReqWithNoPMS.setPriceType(priceType);
            m_purchaseReqWithNoPMS.setProductId(sku);
            m_purchaseReqWithNoPMS.setAmount(amount);
            m_purchaseReqWithNoPMS.setCountry("CN");
            m_purchaseReqWithNoPMS.setCurrency("CNY");
            m_purchaseReqWithNoPMS.setSdkChannel("3");
            m_purchaseReqWithNoPMS.setServiceCatalog("X6");
            m_purchaseReqWithNoPMS.setDeveloperPayload(extInfo);
        }
    }

    /**
     * When the intent result carries a resolution, launches the payment screen under a
     * PAYMENT_REQUEST code that remembers extInfo, and onActivityResult picks up the outcome. With
     * no resolution nothing is sent and the purchase id stays pending.
     */
    private void onPurchaseTaskSuc(PurchaseIntentResult purchaseIntentResult, String extInfo) {
        LogD(TAG, "Receive_PurchaseItem onSuccess: ");

        // Holds the resolution used for launching the payment screen.
        Status status = purchaseIntentResult.getStatus();

        if (status.hasResolution()) {
            try {
                // Obtain the payment result from onActivityResult().
                status.startResolutionForResult(m_activity,
                        GenerateRequestCode(PAYMENT_REQUEST, extInfo));
            } catch (IntentSender.SendIntentException exp) {
                LogD(TAG, "Receive_PurchaseItem onSuccess: " + exp.toString());
                SendPurchaseFailed(CISIAPRetCode.PurchaseFailed, "HuaWei SendIntentException!", -1);
            }
        }
    }

    /**
     * Maps a failed purchase-intent task. Not-logged-in and unaccepted-agreement statuses launch
     * the fix-up screen under PURCHASE_USER_OPERATION_REQUEST, whose success reruns the purchase
     * with the same extInfo. An already-owned product replies PurchaseCancel and queries owned
     * purchases; other statuses reply PurchaseFailed. An exception that is not an IapApiException
     * sends nothing.
     */
    private void onPurchaseTaskFailed(Exception e, final String extInfo) {
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            int returnCode = apiException.getStatusCode();

            switch (returnCode) {
                case OrderStatusCode.ORDER_HWID_NOT_LOGIN:
                case OrderStatusCode.ORDER_NOT_ACCEPT_AGREEMENT: {
                    Status status = apiException.getStatus();
                    // Without a resolution this case sends no reply.
                    if (status.hasResolution()) {
                        try {
                            // Start the resolution procedure using startResolutionForResult().
                            status.startResolutionForResult(m_activity,
                                    GenerateRequestCode(PURCHASE_USER_OPERATION_REQUEST, extInfo));
                        } catch (IntentSender.SendIntentException exp) {
                            LogD(TAG, "Receive_PurchaseItem onFailure: " + exp.toString());
                            SendPurchaseFailed(CISIAPRetCode.PurchaseFailed,
                                    "HuaWei SendIntentException!", -1);
                        }
                    }
                }
                break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED: {
                    SendPurchaseFailed(CISIAPRetCode.PurchaseCancel,
                            "Player has purchased this item without a confirmation!", -1);
                    // The cancel reply has just cleared m_PurchaseMsgID, so this query's success
                    // path sends no restore list.
                    PurchaseReplenishment(null);
                }
                break;
                default: {
                    SendPurchaseFailed(CISIAPRetCode.PurchaseFailed,
                            "Unknown Purchase Failure", -1);
                }
            }
        }
    }

    /**
     * Runs the stored PMS request for the order in extInfo. The != test compares references: the
     * order id string passed from Receive_PurchaseProduct, or the same object saved in requestMap
     * and returned by ParseRequestCode, matches the stored payload; if a newer purchase has since
     * replaced the request, the call returns with no reply.
     */
    private void DoPurchaseTaskWithPMS(String extInfo) {
        synchronized (m_purchaseReqWithPMS) {
            if (extInfo != m_purchaseReqWithPMS.getDeveloperPayload()) {
                return;
            }
            LogD(TAG, "DoPurchaseTask m_purchaseReq: " + m_purchaseReqWithPMS.toString());
            Task<PurchaseIntentResult> task =
                    Iap.getIapClient(m_activity).createPurchaseIntent(m_purchaseReqWithPMS);

            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(final PurchaseIntentResult purchaseIntentResult) {
                    onPurchaseTaskSuc(purchaseIntentResult, extInfo);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(final Exception e) {
                    onPurchaseTaskFailed(e, extInfo);
                }
            });
        }
    }

    /**
     * Same steps as DoPurchaseTaskWithPMS, for the priced request built by
     * CreatePurchaseNoPMSRequest.
     */
    private void DoPurchaseTaskWithNoPMS(String extInfo) {
        synchronized (m_purchaseReqWithNoPMS) {
            if (extInfo != m_purchaseReqWithNoPMS.getDeveloperPayload()) {
                return;
            }
            LogD(TAG, "DoPurchaseTask m_purchaseReqWithPrice: " + m_purchaseReqWithNoPMS.toString());
            Task<PurchaseIntentResult> task =
                    Iap.getIapClient(m_activity).createPurchaseIntentWithPrice(m_purchaseReqWithNoPMS);

            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(final PurchaseIntentResult purchaseIntentResult) {
                    onPurchaseTaskSuc(purchaseIntentResult, extInfo);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(final Exception e) {
                    onPurchaseTaskFailed(e, extInfo);
                }
            });
        }
    }

    /**
     * Initialises the game community from the APPID, ClientID and ClientSecret config values. If
     * any is null or empty it logs and returns without sending a community init result; otherwise
     * the init callback sends true or false.
     */
    private void initGameCommunity() {

        String APPID = CISApplication.GetConfigData("com.gallaria.huaweisdk.CISHuaweiSDK", "APPID");
        String ClientID = CISApplication.GetConfigData("com.gallaria.huaweisdk.CISHuaweiSDK", "ClientID");
        String ClientSecret = CISApplication.GetConfigData("com.gallaria.huaweisdk.CISHuaweiSDK", "ClientSecret");
        if (APPID == null || APPID.equals("") || ClientID == null || ClientID.equals("")
                || ClientSecret == null || ClientSecret.equals("")) {
            CISApplication.Log(TAG, "game community param error");
            return;
        }

        MomentInitParam param = new MomentInitParam(m_activity, APPID, ClientID, ClientSecret, null);

        PgsInitManager.getInstance().init(param, new PgsInitCallback() {
            @Override
            public void onSuccess(Response response) {
                CISApplication.Log(TAG, "init game community success:" + response.getMsg());
                SupplyProtocol.Send_SDKInitResult(SupplementarySDKEnum.HuaweiGameCommunitySupplementarySDKInfo.name(), true, null);
            }

            @Override
            public void onFailure(Response response) {
                CISApplication.LogE(TAG, "init game community failed:" + response.getMsg());
                SupplyProtocol.Send_SDKInitResult(SupplementarySDKEnum.HuaweiGameCommunitySupplementarySDKInfo.name(), false, null);
            }
        });
    }

    @Override
    public void Receive_GameCommunityOpen() {
        int openType;
        // A portrait default opens the forum with type 1, any other orientation with 0; both
        // outcomes are only logged and no reply is sent.
        if (CISApplication.getIsDefaultPortrait()) {
            //竖屏
            openType = 1;
        } else {
            openType = 0;
        }

        OpenForumCallback callback = new OpenForumCallback() {
            @Override
            public void onSuccess(Response response) {
                CISApplication.Log(TAG, "open game community success:" + response.getMsg());
            }

            @Override
            public void onFailure(Response response) {
                CISApplication.Log(TAG, "open game community failed:" + response.getMsg());
            }
        };

        OpenForumManager openForumManager = OpenForumManager.getInstance();
        openForumManager.openForumPage(openType, callback);
    }

    /**
     * Left empty; nothing is fetched and no reply is sent.
     */
    @Override
    public void Receive_GameCommunityFetchNotification() {

    }

    /**
     * Left empty; the forum is not closed from here and no reply is sent.
     */
    @Override
    public void Receive_GameCommunityClose() {

    }

    /**
     * Starts the SDK for one category. IAP checks the payment environment: return code 0 replies
     * true, another code false; a not-logged-in failure with a resolution opens the account screen
     * and the answer comes from onActivityResult; an unsupported area replies false; other
     * failures send nothing. Login builds the HuaweiApiClient, and Supply starts the game
     * community and replies success for rating.
     */
    @Override
    public void Receive_SDKInit(HashMap notifyUrl, ProtocolCategory category) {
        LogD(TAG, "Receive_InitIAP: " + notifyUrl + category);

        if (category == ProtocolCategory.IAP) {
            Task<IsEnvReadyResult> task = Iap.getIapClient(m_activity).isEnvReady();
            task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                @Override
                public void onSuccess(IsEnvReadyResult result) {
                    // Obtain the execution result.
                    if (result.getReturnCode() == 0) {
                        IAPProtocol.Send_SDKInitResult(IAPSDKEnum.HuaWeiIAPSDKInfo.toString(), true, null);
                    } else {
                        IAPProtocol.Send_SDKInitResult(IAPSDKEnum.HuaWeiIAPSDKInfo.toString(), false, null);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                            if (status.hasResolution()) {
                                try {
                                    // The result comes back as ENV_USER_OPERATION_REQUEST and is
                                    // answered in onActivityResult; a launch failure only logs and
                                    // leaves the IAP init unanswered.
                                    status.startResolutionForResult(m_activity,
                                            GenerateRequestCode(ENV_USER_OPERATION_REQUEST, ""));
                                } catch (IntentSender.SendIntentException exp) {
                                    LogD(TAG, "Receive_InitIAP onFailure: " + exp.toString());
                                }
                            }
                        } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                            IAPProtocol.Send_SDKInitResult(IAPSDKEnum.HuaWeiIAPSDKInfo.toString(), false, null);
                        }
                    }
                }
            });
        } else if (category == ProtocolCategory.Login) {
            InitHWApiClient();
        } else if (category == ProtocolCategory.Supply) {
            initGameCommunity();
            // The rating result is sent right away, independent of the community init, which
            // reports on its own.
            SupplyProtocol.Send_SDKInitResult(SupplementarySDKEnum.RatingSupplementarySDKInfo.name(), true, null);
        }
    }

    /**
     * Returns the SDK id message for the category; Supply gives the rating id, and a category with
     * no case returns null.
     */
    @Override
    public CISApiMessage Receive_GetSDKId(ProtocolCategory category) {
        CISApiMessage ret = null;
        switch (category) {
            case IAP:
                ret = IAPProtocol.Ret_GetSDKIdRet(IAPSDKEnum.HuaWeiIAPSDKInfo.toString());
                break;
            case Login:
                ret = LoginProtocol.Ret_GetSDKIdRet(LoginSDKEnum.HuaWeiLoginSDKInfo.toString());
                break;
            case Supply:
                ret = SupplyProtocol.Ret_GetSDKIdRet(SupplementarySDKEnum.RatingSupplementarySDKInfo.name());
                break;
        }
        return ret;
    }

    // Encodes a free slot number and the request type into one request code, keeping extInfo for the result.
    private synchronized int GenerateRequestCode(int requestType, String extInfo) {
        // nextInt(5) gives 0 to 4 and the do-while adds one before the first check, so the search
        // starts at 1 to 5 and moves up past taken slots; slot 0 is never handed out.
        synchronized (requestMap) {
            Set<Integer> keys = requestMap.keySet();
            int slot = new Random().nextInt(5);
            do {
                slot++;
            } while (keys.contains(slot));
            requestMap.put(slot, extInfo);
            // Example: nextInt gives 2, slot 3 is free, and type PAYMENT_REQUEST gives 3 * 10000 +
            // 2004 = 32004.
            return slot * 10000 + requestType;
        }
    }

    /**
     * Inverse of GenerateRequestCode: for 32004, 32004 % 10000 = 2004 is the type and 32004 /
     * 10000 = 3 the slot. The slot's entry is removed, so a code serves one result; an unknown
     * slot yields null extInfo.
     */
    private synchronized Pair<Integer, String> ParseRequestCode(int codeValue) {
        synchronized (requestMap) {
            int requestType = codeValue % 10000;
            int slot = codeValue / 10000;
            String extInfo = requestMap.get(slot);
            requestMap.remove(slot);
            return new Pair<Integer, String>(requestType, extInfo);
        }
    }

    /**
     * Registers this object with the IAP, login and supply protocols, hands the application to the
     * HMS utility, starts an empty requestMap and reads the PMSMode flag.
     */
    @Override
    public void onCreate(Application app) {
        LogD(TAG, "onCreate: CISHuaweiSDK");
        m_app = app;

        IAPProtocol.RegisterProtocol(PROTOCOL, this);
        LoginProtocol.RegisterProtocol(PROTOCOL, this);

        SupplyProtocol.RegisterProtocol(RATING_PROTOCOL, this);
        SupplyProtocol.RegisterProtocol(PROTOCOL, this);

        HuaweiMobileServicesUtil.setApplication(m_app);
        // A fresh map on each onCreate drops any request codes still outstanding.
        requestMap = new HashMap<Integer, String>();
        // Objects.equals makes a missing config value count as false instead of throwing.
        m_PMSMode = Objects.equals(CISApplication.GetConfigData("com.gallaria.huaweisdk.CISHuaweiSDK", "PMSMode"), "true");
    }

    /**
     * Keeps the activity that every later HMS call and activity launch uses, and checks for an app
     * update each time an activity is created.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        m_activity = activity;
        CheckUpdate(m_activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Asks the app update client for update info; when the returned intent holds an ApkUpgradeInfo
     * it shows the update dialog, and for any non-null intent it logs status, fail cause and
     * reason. The market and store error callbacks do nothing.
     */
    private void CheckUpdate(Activity activity) {
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", 0);
                    int rtnCode = intent.getIntExtra("failcause", 0);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        // 弹框提示升级
                        client.showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                    }
                    LogD(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
    }

    /**
     * A purchase id still pending on resume is answered with PurchaseCancel. After a successful
     * JosApps init it also shows the floating buoy and, once signed in, reports a new game start.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // if it occurs pending and not received onActivityResult
        if (m_PurchaseMsgID != null) {
            CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
            SendPurchaseFailed(CISIAPRetCode.PurchaseCancel,
                    "Player has purchased this item without a confirmation!", -1);
            m_PurchaseMsgID = null;
        }

        if (!bHuaweiGameInited) {
            return;
        }
        m_buoyClient.showFloatWindow();
        if (m_playerClient != null) {
            SetGameStart();
        }
    }

    /**
     * Hides the buoy and reports game end, only after init; the end report also needs a signed-in
     * player client.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (!bHuaweiGameInited) {
            return;
        }
        m_buoyClient.hideFloatWindow();
        if (m_playerClient != null) {
            SetGameEnd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Reports game end when the activity is destroyed, with the same guards as the pause hook.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!bHuaweiGameInited) {
            return;
        }
        if (m_playerClient != null) {
            SetGameEnd();
        }
    }

    /**
     * Every request code is parsed, which removes its requestMap slot, before the type is checked.
     * SIGN_IN_INTENT finishes login, ENV_USER_OPERATION_REQUEST reports the IAP init result,
     * PURCHASE_USER_OPERATION_REQUEST retries or ends a purchase after the user's fix-up,
     * PAYMENT_REQUEST turns the payment outcome into the purchase reply; other types are only
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Pair<Integer, String> pair = ParseRequestCode(requestCode);
        int requestType = pair.first;
        String extInfo = pair.second;
        switch (requestType) {
            case SIGN_IN_INTENT: {
                // A sign-in result arriving before the init has succeeded is dropped.
                if (!bHuaweiGameInited) {
                    return;
                }
                handleSignInResult(data);
            }
            break;
            case ENV_USER_OPERATION_REQUEST: {
                if (data == null) {
                    return;
                }
                // A missing returnCode defaults to 1, which counts as failure; a null intent sends
                // no init result at all.
                int returnCode = data.getIntExtra("returnCode", 1);
                if (returnCode == 0) {
                    IAPProtocol.Send_SDKInitResult(IAPSDKEnum.HuaWeiIAPSDKInfo.toString(), true, null);
                } else {
                    IAPProtocol.Send_SDKInitResult(IAPSDKEnum.HuaWeiIAPSDKInfo.toString(), false, null);
                }
            }
            break;
            case PURCHASE_USER_OPERATION_REQUEST: {
                // if extInfo has been changed, which means order has been finished.
                int statusCode = IapClientHelper.parseRespCodeFromIntent(data);
                // Cancel replies PurchaseCancel; success reruns the purchase task with the extInfo
                // from the map, which only proceeds if that order's request is still current; any
                // other code replies PurchaseFailed.
                switch (statusCode) {
                    case OrderStatusCode.ORDER_STATE_CANCEL: {
                        LogD(TAG, "onActivityResult PURCHASE_USER_OPERATION_REQUEST: cancel");

                        SendPurchaseFailed(CISIAPRetCode.PurchaseCancel, "Purchase is canceled by user.", -1);
                    }
                    break;
                    case OrderStatusCode.ORDER_STATE_SUCCESS: {
                        LogD(TAG, "onActivityResult PURCHASE_USER_OPERATION_REQUEST: confirmed");
                        LogD(TAG, "onActivityResult PURCHASE_USER_OPERATION_REQUEST extInfo: " + extInfo);
                        if (m_PMSMode) {
                            DoPurchaseTaskWithPMS(extInfo);
                        } else {
                            DoPurchaseTaskWithNoPMS(extInfo);
                        }
                    }
                    break;
                    default:
                        SendPurchaseFailed(CISIAPRetCode.PurchaseFailed, "Unknown purchase status", -1);
                        break;
                }
            }
            break;
            case PAYMENT_REQUEST: {
                // An unknown slot gives null extInfo; the result is then dropped with no reply, as
                // is a null intent below.
                if (extInfo == null || extInfo.equals("")) {
                    return;
                }

                if (data == null) {
                    LogD(TAG, "onActivityResult data is null");
                    return;
                }
                String inAppPurchaseData;
                String inAppSignature;
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(m_activity).
                        parsePurchaseResultInfoFromIntent(data);
                LogD(TAG, "onActivityResult PAYMENT_REQUEST inAppPurchaseData: " + purchaseResultInfo.getInAppPurchaseData());

                // Maps the payment return code: cancel replies PurchaseCancel; failed re-checks
                // owned purchases under the order id; owned replies PurchaseFailed, then queries
                // owned purchases; high-risk is answered as a user cancel; success builds the
                // transaction; anything else replies PurchaseFailed.
                switch (purchaseResultInfo.getReturnCode()) {
                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        // 用户取消
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST: ORDER_STATE_CANCEL");
                        SendPurchaseFailed(CISIAPRetCode.PurchaseCancel,
                                "Purchase is canceled by user.", OrderStatusCode.ORDER_STATE_CANCEL);
                        break;
                    case OrderStatusCode.ORDER_STATE_FAILED:
                        // 支付失败
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST: ORDER_STATE_FAILED");
                        // If the owned list holds an entry in state 0, PurchaseReplenishment
                        // reports it as this order's success; if the query itself fails the reply
                        // is PurchasePending.
                        PurchaseReplenishment(extInfo);
                        break;
                    case OrderStatusCode.ORDER_PRODUCT_OWNED: { // 用户重复购买
                        // 返回商品已拥有代码
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST: ORDER_PRODUCT_OWNED");
                        SendPurchaseFailed(CISIAPRetCode.PurchaseFailed,
                                "Player has purchased this item without a confirmation!",
                                OrderStatusCode.ORDER_PRODUCT_OWNED);
                        // The failure reply above clears m_PurchaseMsgID, so the follow-up query
                        // sends no restore list from its success path.
                        PurchaseReplenishment(null);
                    }
                    break;

                    // Answered as a cancel carrying the ORDER_STATE_CANCEL code, not the high-risk
                    // one.
                    case OrderStatusCode.ORDER_HIGH_RISK_OPERATIONS: {
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST ORDER_HIGH_RISK_OPERATIONS: ");
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST: ORDER_STATE_CANCEL");
                        SendPurchaseFailed(CISIAPRetCode.PurchaseCancel,
                                "Purchase is canceled by user.", OrderStatusCode.ORDER_STATE_CANCEL);
                    }

                    break;

                    case OrderStatusCode.ORDER_STATE_SUCCESS:
                        // 支付成功
                        LogD(TAG, "onActivityResult PAYMENT_REQUEST: ORDER_STATE_SUCCESS");

                        inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        inAppSignature = purchaseResultInfo.getInAppDataSignature();

                        TransactionInfo info = new TransactionInfo();
                        // Takes the most recently received request, not one looked up by extInfo.
                        info.purchaseRequest = m_purchaseRequest;
                        info.token = inAppSignature;
                        info.ptype = IAPProviderType.HUAWEI;

                        HashMap map = new HashMap();
                        map.put("purchaseData", inAppPurchaseData);
                        info.extra = map;

                        // Same restore, send and clear steps as SendPurchaseSucceed.
                        if (m_PurchaseMsgID != null) {
                            CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
                            IAPProtocol.Send_OnPurchaseResult(APIResult.Success(info));
                            m_PurchaseMsgID = null;
                        }
                        break;

                    default:
                        SendPurchaseFailed(CISIAPRetCode.PurchaseFailed,
                                "Unknown purchase status", -1);
                        break;
                }

                break;
            }
            default: {
                LogE(TAG, "unknown requestCode in onActivityResult");
            }
        }
    }

    /**
     * Purchase replies go through here and SendPurchaseFailed: each returns when no purchase is
     * pending, otherwise restores the saved id, sends and clears it, so these two answer each
     * purchase or restore request at most once.
     */
    private void SendPurchaseSucceed(TransactionInfo info) {
        if (m_PurchaseMsgID == null) {
            return;
        }
        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
        IAPProtocol.Send_OnPurchaseResult(APIResult.Success(info));
        m_PurchaseMsgID = null;
    }

    private void SendPurchaseFailed(CISIAPRetCode retcode, String retmsg, int errorCode) {
        if (m_PurchaseMsgID == null) {
            return;
        }
        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
        IAPProtocol.Send_OnPurchaseResult(APIResult.Error(retcode.getValue(), retmsg, errorCode));
        m_PurchaseMsgID = null;
    }

    /**
     * Login counterpart of the purchase helpers, keyed on m_LoginMsgID.
     */
    private void SendLoginSucceed(CISLoginUserData userData) {
        if (m_LoginMsgID == null) {
            return;
        }
        CISApiDispatcher.SetNextSendMsgId(m_LoginMsgID);
        LoginProtocol.Send_LoginRequestResult(APIResult.Success(userData));
        m_LoginMsgID = null;
    }

    private void SendLoginFailed(CISLoginRetCode retcode, String retmsg, int errorCode) {
        if (m_LoginMsgID == null) {
            return;
        }
        CISApiDispatcher.SetNextSendMsgId(m_LoginMsgID);
        LoginProtocol.Send_LoginRequestResult(APIResult.Error(retcode.getValue(), retmsg, errorCode));
        m_LoginMsgID = null;
    }

    /**
     * Only the failure side has a helper; real-name success replies are sent inline with the same
     * restore, send and clear steps.
     */
    private void SendRealNameVerifyFailed(Defines.APICommonError retCode, String retMessage, int errorCode) {
        if (m_RealNameVerifyMsgID == null) {
            return;
        }
        CISApiDispatcher.SetNextSendMsgId(m_RealNameVerifyMsgID);
        LoginProtocol.Send_RequestRealNameVerifyRet(APIResult.Error(retCode.getValue(), retMessage, errorCode));
        m_RealNameVerifyMsgID = null;
    }

    /**
     * In-game rating is reported as unsupported for every platform.
     */
    @Override
    public CISApiMessage Receive_Rating_IsSupportInGameRating(SupplyProtocol.RatingPlatform platform) {
        return SupplyProtocol.Ret_Rating_IsSupportInGameRatingRet(false);
    }

    @Override
    public void Receive_Rating_LaunchInGameRating(String ratingUrl, SupplyProtocol.RatingPlatform platform) {
        //InGameRating not support.
    }

    @Override
    public void Receive_Rating_LaunchPlatformRating(String ratingUrl, SupplyProtocol.RatingPlatform platform) {
        try {
            Uri uri = Uri.parse(String.format("appmarket://details?id=%s", m_activity.getPackageName()));
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With the package set, resolveActivity succeeds only when that market app is
            // installed.
            intent.setPackage("com.huawei.appmarket");
            if (intent.resolveActivity(m_activity.getPackageManager()) != null) {
                m_activity.startActivity(intent);
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Success);
            } else {
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.AppRequired);
            }
        } catch (Exception e) {
            LogE(TAG, e.toString());
            SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
        }
    }

    @Override
    public void Receive_SetSDKConfig(HashMap<String, String> config) {

    }

    @Override
    public void Receive_AntiAddictionConfirm(HashMap extra) {

    }

    /**
     * Left empty, so sign-in state such as m_playerClient and m_playerID is kept and no reply is
     * sent.
     */
    @Override
    public void Receive_Logout() {

    }
}
