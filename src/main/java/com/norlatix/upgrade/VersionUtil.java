/*
 * Asks a version-check endpoint about updates by sending the installed app's version name as a
 * query parameter, and returns the response with newlines stripped.
 */
package com.norlatix.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {
	public static String CheckNewVersion(Context context) {
		String url = GlobalParams.CHECK_VERSION_CODE_URL + "?VersionName="
				+ GetPackageVersionName(context);
		String result = HttpClientUtil.HttpGet(url);
		return result.replace("\n", "");
	}

	private static String GetPackageVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packinfo = null;
		String versionName = "";
		try {
			packinfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			android.util.Log.e("patch_versionUtil", "NoPackage:" + e.toString());
			// If the package lookup fails, the request sends "0" as the version name instead.
			versionName = "0";
		}
		return versionName;
	}

}
