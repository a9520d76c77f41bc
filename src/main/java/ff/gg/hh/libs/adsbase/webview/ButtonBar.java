/*
 * Builds a white vertical column with a centred error label above a row of two buttons. It
 * attaches no click handlers itself: whoever owns the bar sets the message through setErrorText
 * and reaches the buttons through the two getters.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar shown in place of a page that failed to load: the error text, a refresh button and a
 * button that opens the page in the browser.
 */
public class ButtonBar extends LinearLayout {
    private TextView errorText;
    private Button refreshButton;
    private Button openButton;

    public ButtonBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);

        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(Color.DKGRAY);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The buttons get their own horizontal row so they sit side by side under the text, while
        // the outer vertical layout stacks the text and the row.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        refreshButton = new Button(context);
        refreshButton.setText("刷新");
        openButton = new Button(context);
        openButton.setText("用浏览器打开");
        buttons.addView(refreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttons.addView(openButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    /**
     * Returned as a plain View, which is enough for a caller to set a click listener or change
     * visibility.
     */
    public View getRefreshButton() {
        return refreshButton;
    }

    public View getOpenButton() {
        return openButton;
    }
}
