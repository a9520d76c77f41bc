package ff.gg.hh.libs.adsbase.downloadtips;

import ff.gg.hh.libs.adsbase.view.tips.InstallTipsView;

class DelayedTask implements Runnable {
    final InstallTask owner;
    final String pkg;
    final int delay;

    DelayedTask(InstallTask installTask, String pkg, int delay) {
        this.owner = installTask;
        this.pkg = pkg;
        this.delay = delay;
    }

    @Override
    public void run() {
        new InstallTipsView(this.owner.context).show(this.pkg, 1, this.delay);
    }
}
