/*
 * Grid cell showing an icon above a centred 12 sp label, padded 5 dp at the sides and 10 dp at top
 * and bottom.
 */
package ff.gg.hh.libs.adsbase.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ff.gg.hh.libs.common.util.ScreenScaler;

class OptionItemView extends RelativeLayout
{
	final ShareDialog dialog;

	private TextView label;

	private ImageView icon;

	public OptionItemView(ShareDialog dialog, Context context)
	{
		super(context);
		this.dialog = dialog;
		setPadding(ScreenScaler.dpToPx(this.dialog.context, 5.0F), ScreenScaler.dpToPx(this.dialog.context, 10.0F), ScreenScaler.dpToPx(this.dialog.context, 5.0F), ScreenScaler.dpToPx(this.dialog
				.context, 10.0F));

		icon = new ImageView(this.dialog.context);
		// Ids 256 and 257 let the label's BELOW rule (rule 3) point at the icon. Rule 14 is
		// CENTER_HORIZONTAL.
		icon.setId(256);
		// -1 is MATCH_PARENT. FIT_CENTER scales the bitmap inside that box while keeping its
		// aspect ratio.
		LayoutParams params = new LayoutParams(-1, -1);
		params.addRule(14);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(icon, params);

		label = new TextView(this.dialog.context);
		label.setId(257);
		label.setTextSize(2, 12.0F);
		label.setTextColor(Color.parseColor("#4A4A4A"));
		// Gravity 17 is CENTER and text size unit 2 is SP, so the label scales with the user's
		// font setting.
		label.setGravity(17);
		label.setPadding(0, ScreenScaler.dpToPx(this.dialog.context, 2.0F), 0, 0);
		params = new LayoutParams(-1, -1);
		params.addRule(14);
		params.addRule(3, 256);
		addView(label, params);
	}

	public void setIcon(Bitmap bmp)
	{
		icon.setImageBitmap(bmp);
	}

	public void setLabel(String text)
	{
		this.label.setText(text);
	}
}
