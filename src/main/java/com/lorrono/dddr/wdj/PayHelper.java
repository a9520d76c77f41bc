/*
 * Static front end for several payment channels that share one result slot. Each request first
 * resets sLatestResultCode to -1, and a channel callback later writes 0 for success, 1 for failure
 * or 2 for cancel. The game polls getLatestResultCode, which returns the value and clears it.
 * reqPay goes through WandouGamesApi, logging in first if no token is held. reqPayBySMS picks a
 * carrier SDK from the SIM operator code. Init must run before any other call, because every path
 * uses sActivity and sWandouGamesApi.
 */
package com.lorrono.dddr.wdj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;
import com.brarofen.mariosdk.plugin.api.api.WandouGamesApi;
import com.brarofen.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.brarofen.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.brarofen.mariosdk.plugin.api.model.model.LoginFinishType;
import com.brarofen.mariosdk.plugin.api.model.model.PayResult;
import com.brarofen.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import game.helper.gameLog;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {
    /**
     * Written from SDK callbacks and cleared on each new request and on each read. -1 means no
     * result is waiting yet.
     */
    private static int sLatestResultCode = -1; //最近一次支付事件的结果码
    private static String sLatestResultMessage = ""; //最近一次支付事件的详细结果信息，如支付失败原因
    /**
     * sActivity and the purchase fields below are filled by Init and reqPay, so the login listener
     * can start the pending payment after an asynchronous login.
     */
    private static Activity sActivity;
    private static WandouGamesApi sWandouGamesApi;
    private static String sGoodName;
    private static int sMoney;
    private static String sPayID;
    /**
     * Stays null until a login finishes with anything other than CANCEL; nothing here resets it,
     * so each later reqPay pays without logging in again.
     */
    private static String sToken = null;

    /**
     * Maps the WandouGamesApi payment outcome onto the shared codes: success 0, failure 1.
     */
    private static OnPayFinishedListener sWandouPayListener = new OnPayFinishedListener() {
        @Override
        public void onPaySuccess(PayResult payResult) {
            gameLog.e("PayHelper", "Pay Success");
            sLatestResultCode = 0;
        }

        @Override
        public void onPayFail(PayResult payResult) {
            gameLog.e("PayHelper", "Pay Failed");
            sLatestResultCode = 1;
        }
    };

    private static OnLoginFinishedListener sWandouLoginListener = new OnLoginFinishedListener() {
        @Override
        public void onLoginFinished(LoginFinishType loginFinishType, UnverifiedPlayer unverifiedPlayer) {
            // Every finish type other than CANCEL is treated as a successful login, and the
            // purchase stored by reqPay is paid right away.
            if (loginFinishType == LoginFinishType.CANCEL) {
                gameLog.e("PayHelper", "Login Cancel");
                sLatestResultCode = 2;
            } else {
                gameLog.e("PayHelper", "Login Success");
                sToken = unverifiedPlayer.getToken();
                // money is multiplied by 100 before sending, for example 6 becomes 600; values
                // above Integer.MAX_VALUE / 100 would overflow.
                sWandouGamesApi.pay(sActivity, sGoodName, sMoney * 100, sPayID, sWandouPayListener); //单位为分
            }
        }
    };

    /**
     * @Description 初始化函数
     * @param activity 主Activity的实例
     */
    public static void Init(Activity activity) {
        // Must run after NBGameApplication.onCreate, since the api comes from its static getter
        // and is null before then. The other two channel SDKs are initialized here as well.
        sActivity = activity;
        sWandouGamesApi = NBGameApplication.getWandouGamesApi();
        sWandouGamesApi.init(sActivity);
        GameInterface.initializeApp(sActivity);
        EgamePay.init(sActivity);
    }

    /**
     * @Description 封装Resume函数
     */
    public static void Resume() {
        sWandouGamesApi.onResume(sActivity);
    }

    /**
     * @Description 封装Pause函数
     */
    public static void Pause() {
        sWandouGamesApi.onPause(sActivity);
    }

    /**
     * @Description 向Java层发送扣费请求
     * @param pointNum 计费点的编号
     * @param goodName 商品名称
     * @param money 购买此商品需要的金额
     * @param virtualCurrency 购买此商品后得到的游戏币数量，如斗地主中就是购买金币
     * @param goodID 商品ID
     */
    public static void reqPay(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        gameLog.e("PayHelper", "reqPay goodID:" + goodID);
        // Resetting first means a poll made before the callback fires sees -1, not the result of
        // an earlier purchase.
        sLatestResultCode = -1;
        sGoodName = goodName;
        sMoney = money;
        sPayID = pointNum;
        // The first purchase runs login and then pay inside the login listener. Later purchases
        // call pay directly with the same listener.
        if (sToken == null) {
            sWandouGamesApi.login(sWandouLoginListener);
        }
        else {
            sWandouGamesApi.pay(sActivity, sGoodName, sMoney * 100, sPayID, sWandouPayListener);
        }
    }

    /**
     * Maps the GameInterface billing result codes. Code 1 is success unless obj reads "10", which
     * is logged as a timeout and counted as failure. Code 2 is failure, code 4 (already
     * subscribed) counts as success, and every other code counts as cancel.
     */
    static final GameInterface.IPayCallback MiGuPayCallback = new GameInterface.IPayCallback() {
        public void onResult(int resultCode, String billingIndex, Object obj)
        {
            switch (resultCode){
                case 1:
                    if("10".equals(obj.toString())) {
                        gameLog.d("MiGuPay", "TimeOut:" + obj.toString());
                        sLatestResultCode = 1;
                    } else {
                        gameLog.d("MiGuPay", "Success");
                        sLatestResultCode = 0;
                    }
                    break;
                case 2:
                    gameLog.d("MiGuPay", "FAILED:"+obj.toString());
                    sLatestResultCode = 1;
                    break;
                case 4:
                    gameLog.d("MiGuPay", "SUBSCRIBED");
                    sLatestResultCode = 0;
                    break;
                default:
                    gameLog.d("MiGuPay", "Cancel:"+obj.toString());
                    sLatestResultCode = 2;
                    break;
            }
        }
    };

    public static void PaySMSByYD(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        gameLog.d("MiGuPayHelper", "ReqPayBySMS Buy payID = " + pointNum + " goodName = " + goodName + " BySMS");
        sLatestResultCode = -1;
        // The channel suffix from GameAnalysisHelper is appended to the billing point number and
        // passed as the extra billing info.
        String payInfo = pointNum + GameAnalysisHelper.GetChannelLastFourID(); //增加渠道标识符
        // The game good id is translated first; an id with no mapping is sent as "invalid".
        GameInterface.doBilling(sActivity,true, true, getMiGuGoodID(goodID), payInfo,MiGuPayCallback);
    }
    /**
     * Maps six known game ids to billing codes and returns "invalid" for anything else. goodID
     * must not be null, since equals is called on it.
     */
    private static String getMiGuGoodID(String goodID) {
        String migouID = "invalid";
        if(goodID.equals("vip")) {
            migouID = "006";
        } else if(goodID.equals("dog")) {
            migouID = "005";
        } else if(goodID.equals("diamond_1")) {
            migouID = "001";
        } else if(goodID.equals("diamond_6")) {
            migouID = "002";
        } else if(goodID.equals("diamond_18")) {
            migouID = "003";
        } else if(goodID.equals("diamond_30")) {
            migouID = "004";
        }
        return migouID;
    }

    /**
     * Created when the class initializes, so it is bound to the Looper of the thread that first
     * loads PayHelper. The payment call therefore runs on that thread.
     */
    private static Handler sAYXPayMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String goodID = msg.getData().getString("goodID");
                // Same channel suffix as the other carrier paths, carried in the order's cpParams
                // field.
                String payID = msg.getData().getString("payID") + GameAnalysisHelper.GetChannelLastFourID();

                HashMap<String,String> orderParams = new HashMap<String,String>();

                String item = GetAYXSdkGoodID(goodID);
                // Order parameters: the mapped tool alias, SMS as the preferred payment route, and
                // the payID with suffix for the game's own tracking.
                orderParams.put("toolsAlias", item);
                orderParams.put("priority", "sms");
                orderParams.put("cpParams", payID);

                // 实例化Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                // 给Builder配置这些属性
                builder.setTitle("支付SDK");

                // Callback outcomes map onto the shared codes: success 0, failure 1, cancel 2.
                EgamePay.pay(sActivity, orderParams, new EgamePayListener(){
                    public void paySuccess(Map orderInfo) {
                        // 交易成功的回调
                        gameLog.d("game","道具" + orderInfo.get("toolsAlias") + "支付成功");
                        sLatestResultCode = 0;
                    }

                    public void payFailed(Map orderInfo, int errorInt) {
                        gameLog.d("game","道具" + orderInfo.get("toolsAlias") + "支付失败：错误代码：" + errorInt);
                        sLatestResultCode = 1;
                    }

                    public void payCancel(Map orderInfo) {
                        // 计费点支付被取消
                        gameLog.d("game","道具" + orderInfo.get("toolsAlias") + "支付已取消");
                        sLatestResultCode = 2;
                    }
                });
            }
        }
    };

    /**
     * Starts from TOOL5, so diamond_30, diamond_68, diamond_128 and any unknown id all resolve to
     * TOOL5. goodID must not be null.
     */
    private static String GetAYXSdkGoodID(String goodID) {
        String aiyouxiID = "TOOL5";
        if(goodID.equals("vip")) {
            aiyouxiID = "TOOL1";
        } else if(goodID.equals("dog")) {
            aiyouxiID = "TOOL6";
        } else if(goodID.equals("diamond_1")) {
            aiyouxiID = "TOOL2";
        } else if(goodID.equals("diamond_6")) {
            aiyouxiID = "TOOL3";
        } else if(goodID.equals("diamond_18")) {
            aiyouxiID = "TOOL4";
        } else if(goodID.equals("diamond_30")) {
            aiyouxiID = "TOOL5";
        } else if(goodID.equals("diamond_68")) {
            aiyouxiID = "TOOL5";
        } else if(goodID.equals("diamond_128")) {
            aiyouxiID = "TOOL5";
        }
        return aiyouxiID;
    }
    /**
     * Posts the request to sAYXPayMsgHandler instead of paying directly, so the SDK call runs on
     * that handler's thread. The result arrives later through the shared code.
     */
    public static void PaySMSByAYX(String payID, String goodName, int money, int virtualCurrency, String goodID) {
        sLatestResultCode = -1;
        gameLog.d("aiyouxi_new", "reqPay");

        Message message = new Message();
        message.what = 0;
        Bundle b = new Bundle();
        b.putString("goodID", goodID);
        b.putString("payID", payID);
        message.setData(b);
        sAYXPayMsgHandler.sendMessage(message);
    }

    /**
     * Flag 1 is success (0), 2 is failure (1), 3 is cancel (2), and any other flag is also counted
     * as failure.
     */
    private static Utils.UnipayPayResultListener sUniPayListener = new Utils.UnipayPayResultListener() {
        public void PayResult(String payCode, int flag, int errorCode, String result)
        {
            switch (flag) {
                case 1: //支付成功
                    sLatestResultCode = 0;
                    break;
                case 2: //支付失败
                    sLatestResultCode = 1;
                    gameLog.d("LianTong", "Pay Failed errorCode:" + errorCode + " result:" + result);
                    break;
                case 3: //支付取消
                    sLatestResultCode = 2;
                    break;
                default: //支付默认为失败
                    sLatestResultCode = 1;
                    gameLog.d("LianTong", "Pay Failed default:" + errorCode + " result:" + result);
                    break;
            }
        }
    };

    /**
     * Only the mapped good id and the shared listener are passed to the Utils pay call.
     */
    private static Handler sLTPayMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String goodIDStr = msg.getData().getString("goodID");
                String payID = msg.getData().getString("payID");
                // Left-pads the id with zeros and keeps the last 24 characters. For example, payID
                // "12" plus suffix "AB" yields 20 zeros followed by "12AB".
                String orderID = "000000000000000000000000"+payID+GameAnalysisHelper.GetChannelLastFourID(); //渠道标记
                orderID = orderID.substring(orderID.length()-24);
                Utils.getInstances().pay(sActivity, GetLTSdkGoodID(goodIDStr), sUniPayListener);
            }
        }
    };

    /**
     * Unknown ids fall back to "006", the same code as diamond_128. goodID must not be null.
     */
    private static String GetLTSdkGoodID(String goodID) {
        String sdkGoodID = "006";
        if(goodID.equals("vip")) {
            sdkGoodID = "007";
        } else if(goodID.equals("dog")) {
            sdkGoodID = "008";
        } else if(goodID.equals("diamond_1")) {
            sdkGoodID = "001";
        } else if(goodID.equals("diamond_6")) {
            sdkGoodID = "002";
        } else if(goodID.equals("diamond_18")) {
            sdkGoodID = "003";
        } else if(goodID.equals("diamond_30")) {
            sdkGoodID = "004";
        } else if(goodID.equals("diamond_68")) {
            sdkGoodID = "005";
        } else if(goodID.equals("diamond_128")) {
            sdkGoodID = "006";
        } else {
            sdkGoodID = "006";
        }
        return sdkGoodID;
    }

    /**
     * Same message pattern as PaySMSByAYX: the Bundle carries goodID and pointNum to
     * sLTPayMsgHandler, and the result comes back through sUniPayListener.
     */
    public static void PaySMSByLT(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        sLatestResultCode = -1;
        gameLog.d("LianTong", "reqPayOnline");
        Message message = new Message();
        message.what = 0;
        Bundle b = new Bundle();
        b.putString("goodID", goodID);
        b.putString("payID", pointNum);
        message.setData(b);
        sLTPayMsgHandler.sendMessage(message);
    }

    /**
     * Shows the no-usable-SIM toast from the handler's Looper thread, since reqPayBySMS may be
     * called from a thread that cannot show a Toast.
     */
    private static Handler sToastMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast     toastCustomer = Toast.makeText(sActivity,
                        "未插入sim卡或特殊号码段，请插入或替换sim卡重新尝试支付！",
                        Toast.LENGTH_LONG);

                /* 显示Toast */
                toastCustomer.show();
            }
        }
    };

    /**
     * Routes by the MCC+MNC string from getSimOperator. For example, "46001" goes to PaySMSByLT. A
     * null or unlisted operator fails at once with code 1 and a toast. This includes the empty
     * string returned when no SIM is ready.
     */
    public static void reqPayBySMS(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        sLatestResultCode = -1;
        gameLog.d("Self_ThreeSMS", "ReqPayBySMS Buy payID = " +pointNum+ " goodName = " + goodName + " BySMS");
        TelephonyManager telManager = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSimOperator();
        telManager.getLine1Number();
        // The early reset is overwritten here only in the failure branches; the carrier paths
        // leave -1 until their callbacks fire.
        if(imsi != null) {
            gameLog.d("Self_ThreeSMS", "ThreeSMS Operator:"+imsi);
            if(imsi.equals("46000")||imsi.equals("46002")||imsi.equals("46007")||imsi.equals("46020")) {
                PaySMSByYD(pointNum, goodName, money, virtualCurrency, goodID);
            } else if(imsi.equals("46001")||imsi.equals("46006")) {
                PaySMSByLT(pointNum, goodName, money, virtualCurrency, goodID);
            } else if(imsi.equals("46003")||imsi.equals("46005")||imsi.equals("46011")) {
                PaySMSByAYX(pointNum, goodName, money, virtualCurrency, goodID);
            } else {
                sLatestResultCode = 1;
                Message message = new Message();
                message.what = 0;
                sToastMsgHandler.sendMessage(message);
            }
        } else {
            sLatestResultCode = 1;
            Message message = new Message();
            message.what = 0;
            sToastMsgHandler.sendMessage(message);
        }
    }

    /**
     * @Description 向Java层发送微信扣费请求
     * @param pointNum 计费点的编号
     * @param goodName 商品名称
     * @param money 购买此商品需要的金额
     * @param virtualCurrency 购买此商品后得到的游戏币数量，如斗地主中就是购买金币
     * @param goodID 商品ID
     */
    public static void reqPayByWeiXin(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        // Uses the same WandouGamesApi flow as reqPay, including the login-then-pay step on first
        // use.
        gameLog.e("PayHelper", "reqPayByWeiXin");
        reqPay(pointNum, goodName, money, virtualCurrency, goodID);
    }

    /**
     * @Description 向Java层发送支付宝扣费请求
     * @param pointNum 计费点的编号
     * @param goodName 商品名称
     * @param money 购买此商品需要的金额
     * @param virtualCurrency 购买此商品后得到的游戏币数量，如斗地主中就是购买金币
     * @param goodID 商品ID
     */
    public static void reqPayByAli(String pointNum, String goodName, int money, int virtualCurrency, String goodID) {
        // Identical to reqPayByWeiXin apart from the log tag; both end in reqPay.
        gameLog.e("PayHelper", "reqPayByAli");
        reqPay(pointNum, goodName, money, virtualCurrency, goodID);
    }


    /**
     * @Description 取消Java层扣费
     * @param pointNum 计费点的编号
     * @param money 购买此商品需要的金额，渠道不需要
     */
    public static void cancelPay(String pointNum, int money) {
        // Sets cancel immediately. A channel callback that arrives afterwards still overwrites it.
        gameLog.d("Pay", "Pay cancel! pointNum = "+pointNum+", money = "+money);
        //调用取消的结果码
        sLatestResultCode = 2;
    }


    /**
     * @Description 完成付费点奖励
     */
    public static void rewardVisualCurrency(final int virtualCurrencyAmount, String reason) {
        //如需使用付费点奖励，请将代码写在此处
    }

    /**
     * @Description 发放免费金币
     */
    public static void useVirtualCurrency(final String item, int itemNumber, int price) {

    }

    /**
     * @Description 获取最近一次调用的结果码
     */
    public static int getLatestResultCode() {
        // Read-and-clear: each result is handed out once, and a second call returns -1 until a new
        // callback writes a value.
        int temp = sLatestResultCode;
        sLatestResultCode = -1;
        return temp;
    }

    /**
     * @Description 设置停留在支付界面时返回的结果码
     */
    public static void setLatestResultCode(int code) {
        // Writes the slot directly, bypassing the callbacks, so the next getLatestResultCode
        // returns this value.
        sLatestResultCode = code;
    }

    /**
     * @Description 获取最近一次调用的详细结果信息，如支付失败原因
     */
    public static String getLatestResultMessage() {
        // Read-and-clear like getLatestResultCode, leaving the empty string behind.
        String temp = sLatestResultMessage;
        sLatestResultMessage = "";
        return temp;
    }

    /**
     * @Description 发起渠道登陆
     * @param b 是否为创建角色时的登陆
     * @param myGameName 游戏里该角色的名字
     */
    public static void login(boolean b, String myGameName) {

    }
    /**
     * @Description 显示游戏更多
     */
    public static void moreGame() {

    }

    /**
     * Both queries return constant false.
     */
    public static boolean isUseSDKMusicControl() {
        return false;
    }

    public static boolean isMusicOpen() {
        return false;
    }
}
