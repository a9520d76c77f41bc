/*
 * Relays each click to onControlClick on the listener held by the owning VideoControlBar.
 */
package ads.video.controls;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

	final VideoControlBar owner;

	ClickForwarder(VideoControlBar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.listener.onControlClick();
	}
}
