/*
 * Reads and writes an AdPayload in CacheStore, keyed by the hash of the given string. That hash is
 * also the key argument to PayloadCodec. loadConfig returns null when nothing is cached, when the
 * payload is incomplete, or when any step throws. saveConfig returns false when any step throws.
 */
package ff.gg.hh.libs.adsbase.share;

import android.content.Context;

import ff.gg.hh.libs.adsbase.js.model.AdPayload;
import ff.gg.hh.libs.common.cache.CacheStore;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.common.utils.StringUtils;
import ff.gg.hh.libs.util.codec.PayloadCodec;

public class ShareConfig
{
	public static AdPayload loadConfig(final Context context, final String url)
	{
		try
		{
			final AdPayload payload = new AdPayload();
			final String uri = HashUtils.hash(url);
			final String jsonStr = CacheStore.get(context, uri, null);
			if (!StringUtils.isEmpty(jsonStr))
			{
				// Decoding needs the same hash that saveConfig passed to encode.
				payload.fromJson(PayloadCodec.decode(jsonStr, uri));
				if (payload.isComplete())
					return payload;
			}
		}
		catch (Exception ignored)
		{
		}
		return null;
	}

	public static boolean saveConfig(final Context context, final String url, final AdPayload config)
	{
		try
		{
			final String uri = HashUtils.hash(url);
			final String s = PayloadCodec.encode(config.toJson(), uri);
			// kept for six hours
			return CacheStore.put(context, uri, s, 21600000L);
		}
		catch (Exception ignored)
		{
		}
		return false;
	}
}
