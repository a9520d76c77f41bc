/*
 * Adapts ShareDialog.options to the grid, reading the list from the dialog on each call so it
 * reflects whatever onCreate stored there.
 */
package ff.gg.hh.libs.adsbase.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class OptionAdapter extends BaseAdapter
{
	final ShareDialog dialog;

	OptionAdapter(final ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	public ShareOption getOption(final int position)
	{
		return (ShareOption) this.dialog.options.get(position);
	}

	@Override
	public int getCount()
	{
		return this.dialog.options == null ? 0 : this.dialog.options.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getOption(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View item = convertView;
		// A recycled view is reused as an OptionItemView. The cast holds because this adapter only
		// ever creates that type. Icon and label are always reset, so no stale content carries
		// over.
		if (item == null)
			item = new OptionItemView(this.dialog, this.dialog.context);
		((OptionItemView) item).setIcon(((ShareOption) this.dialog.options.get(position)).icon);
		((OptionItemView) item).setLabel(((ShareOption) this.dialog.options.get(position)).label);
		return item;
	}
}
