/*
 * A RelativeLayout that tells its owning AdDialog after every layout pass, so the dialog can
 * resize its window when the computed size changes; measuring and state restore only delegate to
 * the parent class.
 */
package app.libs.adsbase.webdialog;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RelativeLayout;

class ContentLayout extends RelativeLayout {
    private AdDialog owner;

    ContentLayout(Context context, AdDialog owner) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are laid out first, then the owner recomputes and may resize the window.
        super.onLayout(changed, l, t, r, b);
        this.owner.onContainerLayout();
    }

    @Override
    protected void onMeasure(int wm, int hm) {
        super.onMeasure(wm, hm);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
