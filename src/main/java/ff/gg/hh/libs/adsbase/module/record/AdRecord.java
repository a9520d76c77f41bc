package ff.gg.hh.libs.adsbase.module.record;

/**
 * The SDK's state for one ad: whether its install was reported and whether it was charged (1 =
 * done).
 */
public class AdRecord {
    private final int installState;
    private final int chargeState;

    public AdRecord(int installState, int chargeState) {
        this.installState = installState;
        this.chargeState = chargeState;
    }

    public int getInstallState() {
        return installState;
    }

    public int getChargeState() {
        return chargeState;
    }
}
