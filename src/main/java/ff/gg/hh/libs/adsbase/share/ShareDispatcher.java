/*
 * Sends a ShareInfo through WxShareApi in one of three forms chosen by its type, then reports
 * success with a toast and a prefetch. share is the entry point. It first checks the scene code
 * against what WxShareApi reports as installed or supported. If the needed bitmap is already
 * cached in ImageLoader, it sends at once. Otherwise it registers the share with ShareManager,
 * shows a progress dialog and starts the load, so ShareManager.onLoadComplete calls
 * sendLinkWithThumb or sendImage later. The send methods drop IllegalArgumentException, and in
 * that case nothing is reported.
 */
package ff.gg.hh.libs.adsbase.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import ff.gg.hh.libs.adsbase.image.ImageLoader;
import ff.gg.hh.libs.adsbase.scheduling.Prefetcher;
import ff.gg.hh.libs.adsbase.wxshare.WxShareApi;
import ff.gg.hh.libs.adsbase.wxshare.bitmap.BitmapCompressor;

public class ShareDispatcher
{
	/**
	 * Sends the bare link with no thumbnail. It is used for type 2, which never waits on an image
	 * load.
	 */
	static void sendLink(final Context context, final int sceneCode, final ShareInfo shareInfo)
	{
		try
		{
			WxShareApi.shareMessage(context, shareInfo.adId, shareInfo.appId, shareInfo.url, sceneCode);
			reportShare(context, shareInfo);
		}
		catch (IllegalArgumentException ignored)
		{
		}
	}

	static void sendLinkWithThumb(final Context context, final int sceneCode, final ShareInfo shareInfo, final Bitmap thumb)
	{
		try
		{
			// the link carries the scene code as its "shcn" parameter
			WxShareApi.shareWebpage(context, shareInfo.adId, shareInfo.appId, shareInfo.title, shareInfo.description, shareInfo.url + "&sh".trim() + "cn=" + sceneCode, BitmapCompressor.compressDefault(thumb), sceneCode);
			reportShare(context, shareInfo);
		}
		catch (IllegalArgumentException ignored)
		{
		}
	}

	/**
	 * Runs only after a send call returned normally. It queues the ShareInfo's toast text, then
	 * passes the config cached under the adId to the prefetcher; that config is null when none is
	 * stored. Any Throwable is dropped, so callers never see a reporting failure.
	 */
	private static void reportShare(final Context context, final ShareInfo shareInfo)
	{
		try
		{
			Toasts.showToast(context, shareInfo.toastText);
			Prefetcher.loadWithSpec(context, ShareConfig.loadConfig(context, shareInfo.adId), 90);
		}
		catch (Throwable ignored)
		{
		}
	}

	public static boolean share(final Activity activity, final int sceneCode, final ShareInfo shareInfo)
	{
		// The application context is used for checks, loading and sending. The Activity is only
		// needed to host the progress dialog.
		final Context context = activity.getApplicationContext();
		// Scene code 1 needs the app installed and its API supported, and scene code 2 only needs
		// it installed. Any other scene code skips both checks.
		switch (sceneCode)
		{
		case 1:
			if (!WxShareApi.isWxInstalled(context))
			{
				Toasts.showCenterToast(context, "还没有安装微信哦～");
				return false;
			}

			if (!WxShareApi.isApiSupported(context))
			{
				Toasts.showCenterToast(context, "当前微信版本过低，不支持分享到朋友圈");
				return false;
			}
			break;
		case 2:
			if (!WxShareApi.isWxInstalled(context))
			{
				Toasts.showCenterToast(context, "还没有安装微信哦～");
				return false;
			}
			break;
		}

		// Type 0 shares the link with a thumbnail from thumbUrl, type 1 shares the picture at url,
		// and type 2 shares the bare link. Any other type returns false without sending.
		switch (shareInfo.type)
		{
		case 0:
			Bitmap thumb = ImageLoader.getInstance(context).getCached(shareInfo.thumbUrl);
			if ((thumb != null) && !thumb.isRecycled())
				sendLinkWithThumb(context, sceneCode, shareInfo, thumb);
			else
			{
				// The order matters. ShareManager gets a context, then the share and scene code
				// are registered, and the listener is set, all before load starts, so the
				// completion callback finds everything it looks up.
				ShareManager.getInstance().init(context);
				ShareManager.getInstance().registerShare(shareInfo.thumbUrl, shareInfo);
				ShareManager.getInstance().putSceneCode(shareInfo.adId, sceneCode);
				ShareManager.getInstance().showProgress(activity, shareInfo.thumbUrl, shareInfo.adId);
				ImageLoader.getInstance(context).setListener(ShareManager.getInstance());
				ImageLoader.getInstance(context).load(shareInfo.thumbUrl);
			}
			break;
		case 2:
			sendLink(context, sceneCode, shareInfo);
			break;
		case 1:
			Bitmap pic = ImageLoader.getInstance(context).getCached(shareInfo.url);
			if ((pic != null) && !pic.isRecycled())
				sendImage(context, sceneCode, shareInfo, pic);
			else
			{
				ShareManager.getInstance().init(context);
				ShareManager.getInstance().registerShare(shareInfo.url, shareInfo);
				ShareManager.getInstance().putSceneCode(shareInfo.adId, sceneCode);
				ShareManager.getInstance().showProgress(activity, shareInfo.url, shareInfo.adId);
				ImageLoader.getInstance(context).setListener(ShareManager.getInstance());
				ImageLoader.getInstance(context).load(shareInfo.url);
			}
			break;
		default:
			return false;
		}

		// Also true when sending still waits on an image load, so true means only that the share
		// was accepted, not sent.
		return true;
	}

	static void sendImage(final Context context, final int sceneCode, final ShareInfo info, final Bitmap pic)
	{
		try
		{
			// The whole picture is compressed as JPEG. Unlike the thumbnail path, no link is
			// passed.
			WxShareApi.shareImage(context, info.adId, info.appId, info.title, info.description, null, BitmapCompressor.compressJpeg(pic), null, null, sceneCode);
			reportShare(context, info);
		}
		catch (IllegalArgumentException ignored)
		{
		}
	}
}
