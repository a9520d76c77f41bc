/*
 * Static helpers that queue a ToastTask on TaskExecutor, which shows a CustomToast after the given
 * delay. Empty messages are skipped and any error while scheduling is dropped.
 */
package ff.gg.hh.libs.adsbase.share;

import android.content.Context;
import android.view.Gravity;

import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.common.util.TaskExecutor;

public class Toasts
{
	/**
	 * Set only in the static block, so isEnabled returns true throughout this class.
	 */
	private static boolean enabled;

	static
	{
		enabled = true;
	}

	public static void showToast(final Context context, final String msg)
	{
		// Delays the toast by 1500 ms and shows it at the bottom. showCenterToast centres it and
		// shows it at once.
		showToastDelayed(context, msg, Gravity.BOTTOM, 1500);
	}

	/**
	 * delayTime is in milliseconds, and 0 shows the toast as soon as the executor runs the task.
	 * Gravity is passed through to the toast unchanged.
	 */
	public static void showToastDelayed(final Context context, final String msg, final int gravity, final int delayTime)
	{
		if (!isEnabled())
			return;
		try
		{
			if (!StringUtils.isEmpty(msg))
				TaskExecutor.getInstance().schedule(new ToastTask(context, msg, gravity), delayTime);
		}
		catch (Throwable ignored)
		{
		}
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void showCenterToast(final Context context, final String msg)
	{
		showToastDelayed(context, msg, Gravity.CENTER, 0);
	}
}
