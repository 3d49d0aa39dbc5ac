/*
 * Bridges the game's JavaScript layer to Google sign-in, Google Play Billing and Facebook login.
 * Requests arrive as Messages in doHandleMessage, and every result goes back to JS through the
 * Partner.Java2Js_* calls. Setup is deferred: permissionComp posts MSG_INIT_SDK, which builds the
 * sign-in and billing clients. SKU queries wait for onBillingSetupFinished to report OK, and a
 * purchase can only be launched for a SKU cached by onSkuDetailsResponse. A launched purchase is
 * recorded with Partner, bound to its token in handlePurchase, and consumed and reported to
 * AppsFlyer when JS sends MSG_PARTNER_SETTLE_PURCHASE.
 */
package com.allarex.game.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.PartnerMessage;
import com.allarex.game.home.partner.appsflyer.AfCtrl;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends BaseActivity implements BillingClientStateListener, PurchasesUpdatedListener, PurchaseHistoryResponseListener, SkuDetailsResponseListener {
    private static String TAG = "####Home##" + AppActivity.class.getSimpleName();

    // ############## google ##############
    private static final int RC_GOOGLE_SIGN_IN_CUSTOM_SERVICE = 9002;
    /**
     * onActivityResult sends results with this code to the account-bind handler and results with
     * the 9002 code to the custom-service handler; every other request code is passed to the
     * Facebook callback manager.
     */
    private static final int RC_GOOGLE_SIGN_IN_BIND_ACCOUNT = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Loaded from the last signed-in account at init and replaced by each successful sign-in.
     * While it is null, getUserEmail returns an empty string and a bind request opens the sign-in
     * screen.
     */
    private GoogleSignInAccount mGoogleSignInAccount;   // 当前登陆的 google 账号

    private BillingClient mGoogleBillingClient;
    /**
     * Only onBillingSetupFinished sets this to true, and only on an OK result; SKU queries and
     * purchase launches check it first.
     */
    private boolean mIsBillingConnected;    // billing 初始化标志：TRUE:已初始化 , FALSE:未初始化
    /**
     * The whole list is replaced by each OK SKU response. getSkuDetails searches only this list,
     * so a SKU missing from the last MSG_PARTNER_INIT_BILLING query can neither be launched nor
     * reported to AppsFlyer.
     */
    private List<SkuDetails> mGoogleSkuDetailsList;   // google 自定义商品列表

    /**
     * Set by startGoogleSignInFlow, then run once and cleared when the custom-service sign-in
     * result arrives.
     */
    private GoogleLoginResultCallback mGoogleLoginCallback = null;  // google 登陆结果回调

    private interface GoogleLoginResultCallback {
        void onGoogleLoginResponse();
    }

    // ############## facebook ##############
    private CallbackManager callbackManager = null;

    /**
     * Builds the sign-in client with email and profile scopes and the billing client with this
     * activity as purchase listener. It then starts the billing connection, which completes later
     * in onBillingSetupFinished.
     */
    private void initGoogle() {
        // ############## google ##############
        // 创建 google 本地登陆实例
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Cleared before the connection starts, so billing requests wait until setup has reported
        // OK.
        mIsBillingConnected = false;
        BillingClient.Builder billingBuilder = BillingClient.newBuilder(this);
        billingBuilder.setListener(this);
        billingBuilder.enablePendingPurchases();
        mGoogleBillingClient = billingBuilder.build();
        //连接google支付服务
        mGoogleBillingClient.startConnection(this);
        // Reuses any earlier sign-in, so a later bind request can answer at once without showing
        // the sign-in screen.
        mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

    }

    /**
     * Returns true for each message handled here; any other message code goes to the base class.
     */
    @Override
    protected boolean doHandleMessage(Message msg) {
        switch (msg.what) {
            case PartnerMessage.MSG_INIT_SDK: {
                initGoogle();

                // Runs after initGoogle, once the billing and sign-in clients exist.
                Partner.init(this);

                break;
            }
            case PartnerMessage.MSG_PARTNER_FB_SIGN_IN: {
                handleMessageFBLogin();
                break;
            }
            case PartnerMessage.MSG_PARTNER_GOOGLE_SIGN_IN: {
                handleMessageGoogleSignInForAccountBind();
                break;
            }
            case PartnerMessage.MSG_PARTNER_INIT_BILLING: {
                // The SKU list arrives as a JSON string array; a missing key gives an empty
                // string, which initGoogleBilling treats as no SKUs.
                String skuList = msg.getData().getString("sku-list", "");
                handleMessageInitBilling(skuList);
                break;
            }
            case PartnerMessage.MSG_PARTNER_LAUNCH_BILLING: {
                Bundle state = msg.getData();
                String gameOrder = state.getString("game-order", "");
                String sku = state.getString("sku", "");
                // getInt returns 0 when the key is missing.
                int timestamp = state.getInt("timestamp");
                // The timestamp is stored with the game order when a purchase is launched.
                handleMessageLaunchBilling(gameOrder, sku, timestamp);
                break;
            }
            case PartnerMessage.MSG_PARTNER_SETTLE_PURCHASE: {
                Bundle bundle = msg.getData();
                String token = bundle.getString("token", "");
                String gameOrder = bundle.getString("game-order", "");

                handleMessageSettlePurchase(token, gameOrder);
                break;
            }
            case PartnerMessage.MSG_PARTNER_ACKNOWLEDGE_PURCHASE: {
                // The client is null until MSG_INIT_SDK has run, and not ready while disconnected,
                // so both are checked before querying.
                if (mGoogleBillingClient != null && mGoogleBillingClient.isReady()) {
                    mGoogleBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                }
                break;
            }
            case PartnerMessage.MSG_PARTNER_AIHELP_SHOW_SERVICE: {
                break;
            }
            default:
                return super.doHandleMessage(msg);
        }
        return true;
    }

    private void initAiHelp() {


    }

    /*** 获取邮箱**/
    @Override
    public String getUserEmail() {
        // The default of an empty string is returned when no Google account has been loaded or
        // signed in.
        String email = "";
        if (mGoogleSignInAccount != null) {
            email = mGoogleSignInAccount.getEmail();
        }
        return email;
    }


    private void handleMessageShowService(String service, String customInfo,
                                          String roleId, ArrayList<String> shopList) {

    }


    /**
     * Returns without querying when billing setup has not yet reported OK.
     */
    private void handleMessageInitBilling(String skuList) {
        Log.i(TAG, "handleMessageInitBilling id:" + skuList.toString());
        if(!mIsBillingConnected) {
            return;
        }
        initGoogleBilling(skuList);
    }

    /**
     * Parses a JSON array such as ["coin_1","coin_2"] into a list, starts an async details query
     * for both SKUs and returns 2. An empty string makes Gson return null, so the method returns 0
     * and sends no query.
     */
    private int initGoogleBilling(String skuList) {

        Gson gson=new Gson();
        String[] sList=gson.fromJson(skuList,String[].class);
        if (sList==null) {
            return 0;
        }
        List<String> skuItemList = new ArrayList<>();
        for (int i = 0; i < sList.length ; i++) {
            skuItemList.add(sList[i]);
        }
        SkuDetailsParams.Builder builder=SkuDetailsParams.newBuilder();
        Log.e(TAG,"initGoogleBilling len:"+skuItemList.size());
        builder.setSkusList(skuItemList);
        builder.setType("inapp");
        mGoogleBillingClient.querySkuDetailsAsync(builder.build(), this);
        return skuItemList.size();
    }
    /***查询payment商品*/
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // On success the cached list is replaced; on an error the earlier list, if any, stays in
        // use.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e(TAG,"##onSkuDetailsResponse len:"+skuDetailsList.size());
            mGoogleSkuDetailsList=skuDetailsList;
            for (int i = 0; i < skuDetailsList.size(); i++) {
                Log.i(TAG,"sku-"+i+":"+skuDetailsList.get(i));
            }
        }
        else{
            Log.e(TAG,"##onSkuDetailsResponse err:"+billingResult.getResponseCode());
        }
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.w(TAG,"onBillingSetupFinished code:"+billingResult.getResponseCode());
        // Sets the connected flag only for an OK result; other codes are only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 已准备好
            mIsBillingConnected=true;
        }
    }

    /***断开连结*/
    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG,"onBillingServiceDisconnected lose connection");
        // Reconnects with this activity as listener, so a later OK setup result sets the flag
        // again.
        mGoogleBillingClient.startConnection(this);
    }

    /***
     * 结算 google store 的购买
     * **/
    private void handleMessageSettlePurchase(String token,String globalOrder) {
        // An empty token settles nothing: there is no consume and no AppsFlyer event.
        if (token.isEmpty()) {
            return;
        }
        // The purchase is looked up before consume is started, while it is still listed among the
        // owned purchases.
        Purchase lastPurchase = getLocalPurchaseByToken(token);
        consume(token,globalOrder);
        // The AppsFlyer event is sent only when the token matched an owned purchase; the consume
        // call goes out either way.
        if (lastPurchase != null) {

            appsFlyerEventPurchase(lastPurchase,globalOrder);
        }
    }

    /**
     * Consumes the purchase asynchronously with the game order as developer payload. On an OK
     * result a non-empty game order is deleted from Partner; on failure the order record is kept.
     */
    private void consume(String token,String globalOrder) {
        ConsumeParams.Builder builder=ConsumeParams.newBuilder();
        builder.setPurchaseToken(token);
        builder.setDeveloperPayload(globalOrder);
         ConsumeParams consumeParams=builder.build();

         mGoogleBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if(globalOrder.length() > 0) {
                        Partner.delGameOrder(globalOrder);
                    }
                }
            }
        });
    }

    /**
     * Does a linear search of the owned in-app purchases for an exact token match. It returns null
     * for a null token, a client that is null or not ready, a query that is not OK, or no match.
     */
    private Purchase getLocalPurchaseByToken(String token) {
        if (token == null) {
            return null;
        }

        if (mGoogleBillingClient!= null && mGoogleBillingClient.isReady()) {
            Purchase.PurchasesResult purchasesResult=mGoogleBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                List<Purchase> purchaseList=purchasesResult.getPurchasesList();
                for (int i = 0; i < purchaseList.size(); i++) {
                    Purchase purchase = purchaseList.get(i);
                    if(purchase.getPurchaseToken().equals(token)){
                        return purchase;
                    }
                }

            }
        }
        return null;
    }

    /**拉取支付服务
     * @param globalOrder 游戏订单号
     * @param sku 单品编号
     * */
    private void handleMessageLaunchBilling(String globalOrder, String sku,int timestamp) {
        Log.i(TAG,"拉起支付  order:"+globalOrder +"  sku:"+sku);
        if (globalOrder.isEmpty()) {
            Log.i(TAG," order错误 "+globalOrder);
            Partner.Java2Js_SettleGooglePurchase(1,"");
           return;
        }

        if (sku.isEmpty()) {
            Log.i(TAG," sku错误 "+sku);
            Partner.Java2Js_SettleGooglePurchase(2,"");
           return;
        }
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails == null) {
            Log.i(TAG," 未找到商品： "+sku);
            Partner.Java2Js_SettleGooglePurchase(3,"");
           return;
        }

        if (!mIsBillingConnected) {
            Log.i(TAG," 无法访问谷歌服务 ");
            Partner.Java2Js_SettleGooglePurchase(4,"");
           return;
        }


        // The order is recorded only after every check has passed and before the flow starts.
        // Partner.bindGameOrder in handlePurchase looks for this record by SKU.
        Partner.addGameOrder(globalOrder, sku, timestamp);
        BillingFlowParams.Builder flowBuilder=BillingFlowParams.newBuilder();
        flowBuilder.setSkuDetails(skuDetails);

        BillingFlowParams flowParams = flowBuilder.build();
        // 启动计费服务请求界面
        mGoogleBillingClient.launchBillingFlow(this, flowParams);
    }




    /**
     * An OK result with a non-null list handles each purchase. USER_CANCELED reports 2 and other
     * errors report 3. ITEM_ALREADY_OWNED sends every owned in-app purchase back through
     * handlePurchase, so an earlier purchase that was never consumed is bound or consumed now.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        Log.i(TAG, "onPurchasesUpdated code:"+billingResult.getResponseCode());
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        else {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i(TAG," 用户取消了购买 ");
                Partner.Java2Js_SettleGooglePurchase(2,"");
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // This reads the purchases cached by the billing client, so the loop below runs at
                // once on the calling thread.
                Purchase.PurchasesResult purchasesResult=mGoogleBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {

                    List<Purchase> purchaseList=purchasesResult.getPurchasesList();

                    for (Purchase purchase: purchaseList) {
                        handlePurchase(purchase);
                    }
                }
                // Also requests the purchase history, which is delivered to
                // onPurchaseHistoryResponse.
                mGoogleBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
            }
            else {
                Log.i(TAG," 购买时的未知错误 ");
                Partner.Java2Js_SettleGooglePurchase(3,"");
            }
        }
    }


    /**从google商店搜索到订单
     * @param purchase google store 订单
     * */
    private void handlePurchase(Purchase purchase) {
        // A purchase that is not in the PURCHASED state, or that is already acknowledged, is
        // reported to JS as code 1 and is never consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            Partner.Java2Js_SettleGooglePurchase(1,"");
            return;
        }
        // Matches this purchase's SKU and token against the orders recorded by
        // handleMessageLaunchBilling.
        String gameOrder = Partner.bindGameOrder(purchase.getSku(), purchase.getPurchaseToken());
        // An empty game order means no pending order matched this purchase, so it is consumed and
        // reported here. A matched order goes to JS instead, which settles it later through
        // MSG_PARTNER_SETTLE_PURCHASE.
        if (gameOrder.isEmpty()) {
            consume(purchase.getPurchaseToken(),gameOrder);
            appsFlyerEventPurchase(purchase, gameOrder);
        }
        else {
            // JS gets code 0 with a payload like {"token":"…","game_order":"…","sku":"…"}, and
            // later sends the token and order back in MSG_PARTNER_SETTLE_PURCHASE.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", purchase.getPurchaseToken());
            jsonObject.addProperty("game_order", gameOrder);
            jsonObject.addProperty("sku", purchase.getSku());
            Partner.Java2Js_SettleGooglePurchase(0,jsonObject.toString());

        }
    }

    /***获得商品信息*/
    private SkuDetails getSkuDetails(String sku) {
        if(mGoogleSkuDetailsList==null||mGoogleSkuDetailsList.size()==0) {
            return null;
        }
        for (int i = 0; i < mGoogleSkuDetailsList.size(); i++) {
            SkuDetails skuDetails= mGoogleSkuDetailsList.get(i);
            Log.i(TAG,"比对sku:"+skuDetails.getSku());
            if (skuDetails.getSku().equals(sku)) {
                Log.i(TAG,"比对成功"+skuDetails.getSku());
                return skuDetails;
            }
        }
        return null;
    }

    /***appsFlayer*/
    private void appsFlyerEventPurchase(Purchase purchase, String globalOrder) {
        String sku = purchase.getSku();
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails == null) return;
        if (globalOrder == null) {
            globalOrder="";
        }
        String order = purchase.getOrderId() + "|" + globalOrder;
        // Micro-units are converted to the decimal amount: 4990000 becomes 4.99.
        double revenue = skuDetails.getPriceAmountMicros() / 1000000.0;
        String currency = "USD";
        int quantity = 1;
        String purchaseToken = purchase.getPurchaseToken();
        AfCtrl.eventPurchase(revenue, currency, quantity, sku, order, purchaseToken);
    }


    /**
     * Reports code 1 when called before MSG_INIT_SDK has created the client. A known account is
     * returned at once; otherwise the sign-in screen opens with the bind request code and no
     * callback.
     */
    public void handleMessageGoogleSignInForAccountBind() {
        if (mGoogleSignInClient == null) {
            Log.e(TAG, "GoogleSignInClient 为null");
            Partner.Java2Js_SignInGoogleAccountResult(1, "");
            return;
        }
        if (mGoogleSignInAccount != null ) {
            onGetGoogleAccount();
        }
        else {
            startGoogleSignInFlow(null, RC_GOOGLE_SIGN_IN_BIND_ACCOUNT);
        }
    }


    /**启动 google 登录界面*/
    private void startGoogleSignInFlow(GoogleLoginResultCallback callback, int requestCode) {
        mGoogleLoginCallback = callback;
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, requestCode);
    }


    /**
     * Sends code 0 with name, email, id and head (the photo URL, or an empty string when there is
     * none). It needs mGoogleSignInAccount to be non-null.
     */
    private void onGetGoogleAccount() {
        JsonObject jsonAccount = new JsonObject();
        jsonAccount.addProperty("name", mGoogleSignInAccount.getDisplayName());
        jsonAccount.addProperty("email", mGoogleSignInAccount.getEmail());
        jsonAccount.addProperty("id", mGoogleSignInAccount.getId());
        Uri uri = mGoogleSignInAccount.getPhotoUrl();
        if (uri != null) {
            jsonAccount.addProperty("head", uri.toString());
        } else {
            jsonAccount.addProperty("head", "");
        }
        String jsonString = jsonAccount.toString();
        Log.i(TAG, " Java -> Js  Google登录结果: " + jsonString);
        Partner.Java2Js_SignInGoogleAccountResult(0, jsonString);
    }

    /*** google登录**/
    private void handleGoogleSignInResultForAccountBind(Task<GoogleSignInAccount> completedTask) {
        try {
            mGoogleSignInAccount = completedTask.getResult(ApiException.class);

                onGetGoogleAccount();
                Partner.Java2Js_StatsGoogleLoginResult(0);

        }
        catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            Partner.Java2Js_SignInGoogleAccountResult(e.getStatusCode(), "");
            Partner.Java2Js_StatsGoogleLoginResult(e.getStatusCode());
        }
    }


    /**
     * A failed sign-in leaves the earlier account unchanged. The pending callback runs either way
     * and is cleared, so it fires at most once per flow.
     */
    private void handleGoogleSignInResultForCustomService(Task<GoogleSignInAccount> completedTask) {
        try {
            mGoogleSignInAccount = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.i(TAG, "signInResult ForCustomService: failed code=" + e.getStatusCode());

        }

        // 通知登录结果回调
        if (mGoogleLoginCallback != null) {
            mGoogleLoginCallback.onGoogleLoginResponse();
            mGoogleLoginCallback = null;
        }
    }


    /**
     * A current token that has not expired and has a non-empty user id is reported at once.
     * Otherwise the login flow starts with the public_profile permission, and its result reaches
     * the callback registered in registerFBLogin through onActivityResult.
     */
    private void handleMessageFBLogin() {
        Log.i(TAG,"Facebook 尝试登录");
        AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
        if (facebookAccessToken != null && !facebookAccessToken.isExpired() && !facebookAccessToken.getUserId().equals("")) {
            // 已经在登录状态，直接返回数据
            Log.i(TAG,"已经处于登录状态，直接返回数据");
            Log.i(TAG,"userId : "+facebookAccessToken.getUserId());
            Log.i(TAG,"appliactionId : "+facebookAccessToken.getApplicationId());
            fbLoginSuccess(facebookAccessToken.getUserId());
        }
        else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

  //登录成功
    private void fbLoginSuccess(String userId) {
        JsonObject jsonValue = new JsonObject();
        jsonValue.addProperty("id", userId);
        String jsonString = jsonValue.toString();
        Log.i(TAG, " Java -> Js  Facebook login结果: " + jsonString);
        Partner.Java2Js_SignInFBAccountResult(0, jsonString);
    }
  //登录失败
    private void fbLoginFail() {
        Partner.Java2Js_SignInFBAccountResult(1, "");
    }
    /**
     * The callback manager made here receives the Facebook activity results forwarded by
     * onActivityResult. On success the current token is checked again before reporting code 0;
     * cancel, error or an unusable token all report code 1.
     */
    private void registerFBLogin() {
        Log.i(TAG," 注册 Facebook 登录回调");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null && !accessToken.isExpired() && !accessToken.getUserId().equals("")) {
                    Log.i(TAG,"Facebook 登录成功");
                    Log.i(TAG,"Facebook userId : "+ accessToken.getUserId());
                    Log.i(TAG,"Facebook appliactionId : "+ accessToken.getApplicationId());
                    fbLoginSuccess(accessToken.getUserId());
                }
                else {
                    fbLoginFail();
                }
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"Facebook 登录取消");
                fbLoginFail();
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG,"Facebook 登录失败");
                fbLoginFail();
            }
        });
    }


    /**
     * Routes results by request code: the two Google sign-in codes go to their handlers, and
     * everything else goes to Facebook.
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "AppActivity onActivityResult :" + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GOOGLE_SIGN_IN_BIND_ACCOUNT) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResultForAccountBind(task);
        }
        else if (requestCode == RC_GOOGLE_SIGN_IN_CUSTOM_SERVICE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResultForCustomService(task);
        }
        else {
            /** FB*/
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * When the activity is not the task root it returns right after the base setup, so the
     * Facebook callback is not registered on that instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, " ############################ AppActivity ############################ ");
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {

            return;
        }

        registerFBLogin();
        initAiHelp();
    }


    /**
     * The back key is consumed here. Partner.exitGame() is queued onto the GL surface thread,
     * where the JS bridge is evaluated, so JS decides whether to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {

                    Cocos2dxJavascriptJavaBridge.evalString("Partner.exitGame()");
                }
            });

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
  //权限
    @Override
    protected void permissionComp() {
        super.permissionComp();
        // MSG_INIT_SDK runs Google and Partner initialisation 500 ms after permissions complete.
        // Billing and sign-in requests made before that find null clients.
        sendEmptyMessageDelayed(PartnerMessage.MSG_INIT_SDK, 500L);
    }
}
