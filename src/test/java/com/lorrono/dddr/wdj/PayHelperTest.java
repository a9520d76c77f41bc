/*
 * Tests PayHelper's payment entry points against the plugin and carrier SDK classes, whose static
 * fields record the last request and whose paid flags set the outcome. Each test grants
 * READ_PHONE_STATE and starts NBGameActivity first, and unpaid resets every paid flag afterwards,
 * since statics outlive a test. Result codes read through getLatestResultCode are 0 for paid, 1
 * for failed or unpaid, 2 for cancelled, and -1 once already read. smsPay sets the SIM operator,
 * clears the recorded fields, pays by SMS and runs the main looper before reading the code.
 */
package com.lorrono.dddr.wdj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.brarofen.mariosdk.plugin.apk.api.WandouGamesPlugin;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    /**
     * The toast text expected when there is no SIM or the operator is unknown.
     */
    private static final String NO_SIM = "未插入sim卡或特殊号码段，请插入或替换sim卡重新尝试支付！";

    @Before
    public void startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(NBGameActivity.class).setup();
    }

    @After
    public void unpaid() {
        WandouGamesPlugin.paid = false;
        WandouGamesPlugin.cancelLogin = false;
        GameInterface.paid = false;
        EgamePay.paid = false;
        Utils.paid = false;
    }

    private static int smsPay(String operator, String goodID) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(operator);
        // Cleared so that a value left from an earlier call cannot satisfy the next assertion.
        GameInterface.lastBillingIndex = Utils.lastPayCode = null;
        EgamePay.lastOrder = null;
        PayHelper.reqPayBySMS("7", "good", 6, 60, goodID);
        // Runs what the pay call posted to the main looper, so the result is set before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return PayHelper.getLatestResultCode();
    }

    /** Online pay logs in first (cancel gives 2), then pays money*100 fen; the stand-in answers unpaid. */
    @Test
    public void onlinePayLogsInThenPays() {
        WandouGamesPlugin.cancelLogin = true;
        PayHelper.reqPay("3", "gold", 6, 60, "diamond_6");
        assertEquals(2, PayHelper.getLatestResultCode());

        WandouGamesPlugin.cancelLogin = false;
        PayHelper.reqPayByWeiXin("3", "gold", 6, 60, "diamond_6");
        assertEquals(1, PayHelper.getLatestResultCode());
        // Money 6 is sent as 600 fen, that is 6 times 100.
        assertEquals(600L, WandouGamesPlugin.lastMoneyInFen);

        WandouGamesPlugin.paid = true;
        // With cancelLogin still true the result is 0, which shows the earlier login is reused.
        WandouGamesPlugin.cancelLogin = true; // logged in already: no second login
        PayHelper.reqPayByAli("4", "gold", 12, 120, "diamond_18");
        assertEquals(0, PayHelper.getLatestResultCode());
        assertEquals(1200L, WandouGamesPlugin.lastMoneyInFen);
    }

    /** The SIM operator picks the carrier, goodID maps to its code, the channel tag goes along. */
    @Test
    public void smsPayPicksCarrierByOperator() {
        for (String mobile : new String[] {"46000", "46002", "46007", "46020"}) {
            // Each of these operator codes goes to GameInterface, where "vip" maps to billing
            // index "006".
            assertEquals(1, smsPay(mobile, "vip"));
            assertEquals("006", GameInterface.lastBillingIndex);
            assertEquals("70774", GameInterface.lastCpParam);
        }
        GameInterface.paid = true;
        // With GameInterface.paid set, the same path returns 0.
        assertEquals(0, smsPay("46000", "dog"));

        for (String unicom : new String[] {"46001", "46006"}) {
            assertEquals(1, smsPay(unicom, "vip"));
            assertEquals("007", Utils.lastPayCode);
        }
        Utils.paid = true;
        assertEquals(0, smsPay("46001", "dog"));

        for (String telecom : new String[] {"46003", "46005", "46011"}) {
            assertEquals(1, smsPay(telecom, "vip"));
            // The third group goes to EgamePay, whose order map carries the tool alias and the
            // channel tag.
            assertEquals("TOOL1", EgamePay.lastOrder.get("toolsAlias"));
            assertEquals("70774", EgamePay.lastOrder.get("cpParams"));
        }
        EgamePay.paid = true;
        assertEquals(0, smsPay("46003", "dog"));
    }

    /** No SIM or an unknown operator gives 1 and the toast. */
    @Test
    public void smsPayWithoutKnownSimFails() {
        assertEquals(1, smsPay(null, "vip"));
        assertEquals(NO_SIM, ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the second assertion must see a new one.
        ShadowToast.reset();
        assertEquals(1, smsPay("46009", "vip"));
        assertEquals(NO_SIM, ShadowToast.getTextOfLatestToast());
    }

    /** The goodID maps as the carriers' tables have them (unknown goods and the gaps included). */
    @Test
    public void goodIdMaps() {
        String[] goods = {"dog", "diamond_1", "diamond_6", "diamond_18", "diamond_30", "diamond_68", "diamond_128", "x"};
        String[] migu = {"005", "001", "002", "003", "004", "invalid", "invalid", "invalid"};
        String[] unicom = {"008", "001", "002", "003", "004", "005", "006", "006"};
        String[] egame = {"TOOL6", "TOOL2", "TOOL3", "TOOL4", "TOOL5", "TOOL5", "TOOL5", "TOOL5"};
        for (int i = 0; i < goods.length; i++) {
            // Calls each carrier method directly, bypassing the SIM check, so all three tables are
            // read for the same goodID; for "diamond_68" they give "invalid", "005" and "TOOL5".
            PayHelper.PaySMSByYD("7", "good", 6, 60, goods[i]);
            PayHelper.PaySMSByLT("7", "good", 6, 60, goods[i]);
            PayHelper.PaySMSByAYX("7", "good", 6, 60, goods[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(migu[i], GameInterface.lastBillingIndex);
            assertEquals(unicom[i], Utils.lastPayCode);
            assertEquals(egame[i], EgamePay.lastOrder.get("toolsAlias"));
        }
    }

    /** The result is read once (then -1), can be set, cancelPay gives 2; the message stays empty. */
    @Test
    public void resultCodeReadResetSetAndCancel() {
        PayHelper.setLatestResultCode(0);
        assertEquals(0, PayHelper.getLatestResultCode());
        // The first read returns the set value and resets it to -1.
        assertEquals(-1, PayHelper.getLatestResultCode());
        PayHelper.cancelPay("3", 6);
        assertEquals(2, PayHelper.getLatestResultCode());
        assertEquals(-1, PayHelper.getLatestResultCode());
        assertEquals("", PayHelper.getLatestResultMessage());
    }
}
