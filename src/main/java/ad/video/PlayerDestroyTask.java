/*
 * Runnable that destroys the activity's player and then clears the reference; the player must
 * still be non-null when it runs.
 */
package ad.video;

class PlayerDestroyTask implements Runnable {
    final DelayedPostTask owner;

    PlayerDestroyTask(DelayedPostTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.player.destroy();
        owner.activity.player = null;
    }
}
