/*
 * Singleton that completes shares whose image was not cached yet. ShareDispatcher stores the
 * ShareInfo under the image url's hash, the scene code under the adId's hash and a progress dialog
 * under the url hash, then sets this object as the ImageLoader listener. When a load completes,
 * fails or is cancelled, onLoadComplete looks these up, sends the share or shows a failure toast,
 * and cancels the dialog. The dialog's DialogCancelListener then removes all three entries. init
 * must run before any callback, since sends and toasts use the stored context.
 */
package ff.gg.hh.libs.adsbase.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import ff.gg.hh.libs.adsbase.res.AdStrings;
import ff.gg.hh.libs.common.image.load.ImageLoadListener;
import ff.gg.hh.libs.common.utils.StringUtils;

public class ShareManager implements ImageLoadListener
{
	private static ShareManager instance;

	/**
	 * Keyed by String.hashCode of the image url. A later registerShare for the same url replaces
	 * the earlier ShareInfo.
	 */
	SparseArray shareInfos;

	SparseArray dialogs;

	/**
	 * Keyed by the hash of the adId passed as scene. -1 marks a missing entry, so a stored scene
	 * code of -1 is never acted on.
	 */
	SparseIntArray sceneCodes;

	private Context context;

	private ShareManager()
	{
		shareInfos = new SparseArray();
		dialogs = new SparseArray();
		sceneCodes = new SparseIntArray();
	}

	public static synchronized ShareManager getInstance()
	{
		if (null == instance)
			instance = new ShareManager();
		return instance;
	}

	public void showProgress(final Activity activity, final String url, final String scene)
	{
		if (activity == null || StringUtils.isEmpty(url) || StringUtils.isEmpty(scene))
			return;
		try
		{
			final int urlHash = url.hashCode();
			final int sceneHash = scene.hashCode();
			// A dialog already stored for this url is shown again rather than duplicated, as when
			// share runs twice for one url before its load ends.
			ProgressDialog dialog = (ProgressDialog) dialogs.get(urlHash);
			if (null != dialog)
			{
				if (!dialog.isShowing())
					dialog.show();
			}
			else
			{
				dialog = new ProgressDialog(activity);
				dialog.setIndeterminate(true);
				dialog.setMessage(AdStrings.getLoadingText());
				dialog.setIcon(android.R.drawable.progress_indeterminate_horizontal);
				// The listener gets the same two hashes used as map keys here and in putSceneCode,
				// so cancelling clears exactly this share's entries.
				dialog.setOnCancelListener(new DialogCancelListener(this, urlHash, sceneHash));
				dialog.show();
				dialogs.put(urlHash, dialog);
			}
		}
		catch (Exception ignored)
		{
		}
	}

	public void init(final Context context)
	{
		// Stores the application context rather than the given one, so the singleton holds no
		// Activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onLoadFailed(final String url)
	{
		// A failure goes through the null-bitmap path, giving the failure toast and closing the
		// dialog.
		onLoadComplete(url, (Bitmap) null);
	}

	public void putSceneCode(final String scene, final int sceneCode)
	{
		if (!StringUtils.isEmpty(scene))
		{
			sceneCodes.put(scene.hashCode(), sceneCode);
		}
	}

	@Override
	public void onLoadComplete(final String url, final Bitmap bitmap)
	{
		final int urlHashCode = url.hashCode();
		final ShareInfo info = (ShareInfo) shareInfos.get(urlHashCode);
		if (null != info)
		{
			// Loads with no registered ShareInfo, or with no scene code for its adId, are ignored
			// and leave any dialog open.
			final int sceneCode = sceneCodes.get(info.adId.hashCode(), -1);
			if (sceneCode != -1)
			{
				if (bitmap == null || bitmap.isRecycled())
					Toasts.showCenterToast(context, "当前分享失败，请稍后重试");
				else
					switch (info.type)
					{
						case 0:
							ShareDispatcher.sendLinkWithThumb(context, sceneCode, info, bitmap);
							break;
						case 1:
							ShareDispatcher.sendImage(context, sceneCode, info, bitmap);
							break;
					}
				// Calls cancel rather than dismiss so DialogCancelListener runs and clears this
				// share's entries. Without a stored dialog, the entries stay.
				final ProgressDialog dialog = (ProgressDialog) dialogs.get(urlHashCode);
				if (dialog != null)
					dialog.cancel();
			}
		}
	}

	public void registerShare(final String url, final ShareInfo info)
	{
		if (!StringUtils.isEmpty(url) && info != null)
		{
			final int hash = url.hashCode();
			shareInfos.put(hash, info);
		}
	}

	@Override
	public void onLoadCancelled(final String url)
	{
		onLoadComplete(url, (Bitmap) null);
	}
}
