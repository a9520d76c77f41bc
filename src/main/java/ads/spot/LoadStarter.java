package ads.spot;

/**
 * Task to start loading spot ads asynchronously.
 */
class LoadStarter implements Runnable {
    /**
     * The manager coordinating ad operations.
     */
    final SpotManager spotManager;

    /**
     * Flag indicating whether to show the ad after loading.
     */
    final boolean showFlag;

    /**
     * Listener for spot dialog events.
     */
    final SpotDialogListener listener;

    /**
     * The type integer provided by the caller.
     */
    final int type;

    /**
     * Creates a new load starter.
     *
     * @param spotManager The manager for ad operations
     * @param showFlag Whether to show the ad after loading
     * @param listener  The listener for dialog events
     * @param type  The show type
     */
    LoadStarter(SpotManager spotManager, boolean showFlag, SpotDialogListener listener, int type) {
        this.spotManager = spotManager;
        this.showFlag = showFlag;
        this.listener = listener;
        this.type=type;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        new SpotLoadTask(spotManager, spotManager.context,showFlag,listener,type).execute();
    }
}
