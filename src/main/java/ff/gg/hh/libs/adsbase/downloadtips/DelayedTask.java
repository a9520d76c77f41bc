/*
 * Shows an InstallTipsView for one package at a fixed vertical offset. InstallTask schedules it,
 * and the owner's context is read only when it runs.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import android.widget.Toast;

import ff.gg.hh.libs.adsbase.view.tips.InstallTipsView;

class DelayedTask implements Runnable {
    final InstallTask owner;
    final String pkg;
    final int offsetY;

    DelayedTask(InstallTask installTask, String pkg, int offsetY) {
        this.owner = installTask;
        this.pkg = pkg;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        new InstallTipsView(this.owner.context).show(this.pkg, Toast.LENGTH_LONG, this.offsetY);
    }
}
