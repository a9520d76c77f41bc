/*
 * Dialog listing the share options for one ShareInfo, handing a tapped option to
 * OptionClickListener. onCreate gives the window a rounded light-grey background with no title,
 * then builds the options with ShareOption.buildOptions. A non-empty list yields a title, a 1 dp
 * divider and a DividerGridView fed by OptionAdapter. A null or empty list yields a single error
 * message instead. The adapter, grid and item views read options, info and context straight from
 * this dialog's fields.
 */
package ff.gg.hh.libs.adsbase.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ff.gg.hh.libs.common.util.ScreenScaler;

public class ShareDialog extends Dialog
{
    RelativeLayout root;

    TextView title;

    GridView grid;

    TextView divider;

    /**
     * Must be an Activity, because OptionClickListener casts it to one when an option is tapped.
     */
    Context context;

    ShareInfo info;

    /**
     * Set in onCreate. It is null before that or when buildOptions fails, which
     * OptionAdapter.getCount treats as empty.
     */
    List options;

    public ShareDialog(Context context, int theme, ShareInfo info)
    {
        super(context, theme);
        this.context = context;
        this.info = info;
    }

    public ShareDialog(Context context, ShareInfo info)
    {
        this(context, 0, info);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, which
        // both branches below call.
        getWindow().requestFeature(1);
        setCanceledOnTouchOutside(true);
        float radius = ScreenScaler.dpToPx(this.context, 6.0F);
        // The eight radii give each of the four corners an x and y radius of 6 dp. Null inset and
        // inner radii make the shape solid.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]
                { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(Color.parseColor("#EEEEEE"));
        getWindow().setBackgroundDrawable(drawable);
        this.options = ShareOption.buildOptions(this.info);
        if (null != this.options && !this.options.isEmpty())
        {
            this.root = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            this.root.setLayoutParams(params);
            int padding = ScreenScaler.dpToPx(this.context, 8.0F);
            this.root.setPadding(padding, padding, padding, padding);

            this.title = new TextView(this.context);
            // Ids 1 and 2 exist only so the divider and grid can use the BELOW rule (rule 3)
            // against them.
            this.title.setId(1);
            this.title.setGravity(17);
            this.title.setText("您可以通过以下途径分享");
            this.title.setTextColor(Color.parseColor("#4A4A4A"));
            this.title.setTextSize(2, 16.0F);
            this.title.setPadding(0, ScreenScaler.dpToPx(this.context, 4.0F), 0, ScreenScaler.dpToPx(this.context, 12.0F));
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(14);
            this.root.addView(this.title, params);

            this.divider = new TextView(this.context);
            this.divider.setId(2);
            this.divider.setText("");
            this.divider.setTextSize(2, 22.0F);
            this.divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            params = new RelativeLayout.LayoutParams(-1, ScreenScaler.dpToPx(this.context, 1.0F));
            params.addRule(3, 1);
            this.root.addView(this.divider, params);

            this.grid = new DividerGridView(this, this.context);
            params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(3, 2);
            // The column count is the option count capped at three, so one or two options fill the
            // width instead of leaving empty cells.
            if (this.options.size() == 1)
                this.grid.setNumColumns(1);
            else if (this.options.size() == 2)
                this.grid.setNumColumns(2);
            else
                this.grid.setNumColumns(3);
            // Stretch mode 2 is STRETCH_COLUMN_WIDTH, spreading spare width evenly over the
            // columns.
            this.grid.setStretchMode(2);
            OptionAdapter adapter = new OptionAdapter(this);
            this.grid.setAdapter(adapter);
            // The listener gets this same adapter so a click position maps to the ShareOption
            // shown there.
            this.grid.setOnItemClickListener(new OptionClickListener(this, adapter));
            this.root.addView(this.grid, params);

            setContentView(this.root);
        }
        else
        {
            // Error layout for an info with no usable channel, or when building the options threw.
            TextView title = new TextView(this.context);
            int padding = ScreenScaler.dpToPx(this.context, 10.0F);
            title.setPadding(padding, padding, padding, padding);
            title.setText("错误：当前广告不支持分享");
            title.setTextColor(Color.parseColor("#4A4A4A"));
            title.setGravity(17);
            title.setTextSize(2, 16.0F);
            title.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

            setContentView(title, new ViewGroup.LayoutParams(-1, -1));
        }
    }
}
