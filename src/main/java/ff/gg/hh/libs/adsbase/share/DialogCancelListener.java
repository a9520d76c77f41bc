/*
 * Clears one pending share when its progress dialog is cancelled, removing the ShareInfo and
 * dialog stored under the url hash and the scene code stored under the adId hash.
 */
package ff.gg.hh.libs.adsbase.share;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final ShareManager owner;

	final int hashCode;

	final int code;

	DialogCancelListener(final ShareManager owner, final int hashCode,
			final int code)
	{
		this.owner = owner;
		this.hashCode = hashCode;
		this.code = code;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.owner.shareInfos.remove(this.hashCode);
		this.owner.dialogs.remove(this.hashCode);
		this.owner.sceneCodes.delete(this.code);
	}
}
