package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for China Telecom Egame's pay callback (part of the EgamePay stand-in).
 */
public interface EgamePayListener {
    void paySuccess(Map orderInfo);

    void payFailed(Map orderInfo, int errorInt);

    void payCancel(Map orderInfo);
}
