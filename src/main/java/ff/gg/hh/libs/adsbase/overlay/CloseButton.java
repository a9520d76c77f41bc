/*
 * Icon button showing the platform close icon at the size the ads settings give.
 */
package ff.gg.hh.libs.adsbase.overlay;

import android.content.Context;

import ff.gg.hh.libs.adsbase.settings.AdsSettings;
import ff.gg.hh.libs.ui.widget.IconButton;

public class CloseButton extends IconButton {

    public CloseButton(Context context) {
        super(context, AdsSettings.closeButtonSize(), android.R.drawable.ic_menu_close_clear_cancel);
    }

}
