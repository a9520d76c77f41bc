package ads.spot;

/**
 * Thread that changes the show type and reprocesses the cached result.
 */
class SpotSwitchThread extends Thread
{
    /**
     * The manager coordinating ad operations.
     */
    final SpotManager spotManager;

    /**
     * The show type to set on the manager.
     */
    final int showType;

    /**
     * Creates a new ad switch thread.
     *
     * @param spotManager The manager for ad operations
     * @param showType The show type to set
     */
    SpotSwitchThread(SpotManager spotManager, int showType)
    {
        this.spotManager = spotManager;
        this.showType = showType;
    }

    /**
     * {@inheritDoc}
     */
    public void run()
    {
        spotManager.showType=showType;
        spotManager.processResult(spotManager.context,spotManager.cachedResult);
    }
}
