/*
 * Runs two Robolectric checks on overlay widgets: AnimatedOverlay must show its content in a popup
 * window with an animation attached, and CloseButton must measure as a square sized in
 * density-independent pixels with a framework close icon.
 */
package ff.gg.hh.libs.adsbase.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blinking popup and the close button. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void animatedOverlayShowsABlinkingPopupAndNeverThrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        // The popup is looked up afterwards through the application shadow, which holds the most
        // recently shown PopupWindow.
        AnimatedOverlay.create(activity, content, 3).show();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(content, popup.getContentView());
        assertNotNull(content.getAnimation());
        // With 3 passed to create, the repeat count read back from the animation is 5.
        assertEquals(5, content.getAnimation().getRepeatCount());

        // Passing the Application instead of an Activity must still not throw; nothing is asserted
        // about this popup.
        AnimatedOverlay.create(RuntimeEnvironment.getApplication(), new TextView(activity), 1).show();
    }

    @Test
    public void closeButtonIsASquareOfTheSettingsSizeWithTheCloseIcon() {
        CloseButton close = new CloseButton(RuntimeEnvironment.getApplication());
        close.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // 32 dp converted to pixels, rounding half up: at density 2.0 that is 64.5, truncated to
        // 64.
        assertEquals((int) (32 * density + 0.5f), close.getMeasuredWidth());
        assertEquals(close.getMeasuredWidth(), close.getMeasuredHeight());
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel,
                shadowOf(close.getDrawable()).getCreatedFromResId());
    }
}
