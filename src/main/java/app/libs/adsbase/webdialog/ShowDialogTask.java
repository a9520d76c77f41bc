/*
 * A Runnable that, when run, asks DialogFactory for a dialog built from the stored activity and
 * config and shows it; any failure in creating or showing it is silently dropped.
 */
package app.libs.adsbase.webdialog;

import android.app.Activity;
import android.app.Dialog;

import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;

/**
 * 显示对话框任务
 */
public class ShowDialogTask implements Runnable {
    private Activity activity;
    private AdSizedUnit config;

    /**
     * 构造函数
     */
    public ShowDialogTask(Activity activity, AdSizedUnit config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            Dialog dialog = DialogFactory.createDialog(activity, config);
            dialog.show();
        } catch (Throwable t) {
        }
    }
}
