/*
 * Label, type and icon for one share choice. The type is later passed to ShareDispatcher.share as
 * the scene code.
 */
package ff.gg.hh.libs.adsbase.share;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import ff.gg.hh.libs.adsbase.res.ImageRes;
import ff.gg.hh.libs.common.util.BitmapLoader;

class ShareOption
{
	String label;

	int type;

	Bitmap icon;

	ShareOption(final String label, final int type, final Bitmap icon)
	{
		this.label = label;
		this.type = type;
		this.icon = icon;
	}

	/**
	 * Adds one option of type 1 when bit 0x01 of channels is set, and otherwise returns an empty
	 * list. Any Throwable, such as from a null info, yields null.
	 */
	static List buildOptions(final ShareInfo info)
	{
		List result = null;
		try
		{
			result = new ArrayList();
			if ((info.channels & 0x01) == 0x01)
				result.add(new ShareOption("朋友圈", 1, BitmapLoader.decode(ImageRes.momentsIcon())));
		}
		catch (Throwable ignored)
		{
			result = null;
		}
		return result;
	}
}
