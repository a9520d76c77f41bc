/*
 * Shares the tapped option, passing its type as the scene code, then dismisses the dialog whatever
 * share returns. The dialog's context must be an Activity for the cast.
 */
package ff.gg.hh.libs.adsbase.share;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class OptionClickListener implements AdapterView.OnItemClickListener
{
	final ShareDialog dialog;

	final OptionAdapter adapter;

	OptionClickListener(final ShareDialog dialog, final OptionAdapter adapter)
	{
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ShareDispatcher.share((Activity) this.dialog.context, this.adapter.getOption(position).type, this.dialog.info);
		this.dialog.dismiss();
	}
}
