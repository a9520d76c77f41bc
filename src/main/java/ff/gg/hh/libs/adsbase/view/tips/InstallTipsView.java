package ff.gg.hh.libs.adsbase.view.tips;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ff.gg.hh.libs.adsbase.res.AdStrings;
import ff.gg.hh.libs.core.util.AppInfoUtil;

/**
 * The tips shown after an install: the target app's icon and name with the "installed" text, as
 * a toast.
 */
public class InstallTipsView extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public InstallTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xCC000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(pad * 5, pad * 5));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    /**
     * Shows the tips for the package (its name alone when it is not installed) for duration (a
     * Toast duration, 1 = long), top at offsetY pixels from the top of the screen.
     */
    public void show(String packageName, int duration, int offsetY) {
        String name = packageName;
        try {
            AppInfoUtil.Info info = AppInfoUtil.getAppInfo(getContext(), packageName);
            name = info.getLabel();
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
        }
        text.setText(name + " " + AdStrings.getInstalledText());
        Toast toast = new Toast(getContext());
        toast.setView(this);
        toast.setDuration(duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        toast.show();
    }
}
