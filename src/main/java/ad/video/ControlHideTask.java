/*
 * Runnable that hides the owner panel's control bar when run, and skips this if the bar is null.
 */
package ad.video;

class ControlHideTask implements Runnable {
    final VideoControlPanel owner;

    ControlHideTask(VideoControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.controlBar != null) owner.controlBar.hide();
    }
}
