package ff.gg.hh.libs.adsbase.share;

import android.content.Context;

import ff.gg.hh.libs.adsbase.ui.toast.CustomToast;

/**
 * Runs on TaskExecutor after the delay. It builds a new CustomToast each time, passing 1 and 0 as
 * fixed arguments plus the caller's gravity.
 */
final class ToastTask implements Runnable
{
	final Context context;
	final String message;
	final int gravity;

	ToastTask(Context context, String message, int gravity) {
		this.context = context;
		this.message = message;
		this.gravity = gravity;
	}

	public void run()
	{
		new CustomToast(this.context).show(this.message, 1, 0, this.gravity);
	}
}
