/*
 * Handler on the given looper that reports each message's what code to
 * VideoControlBar.onHandlerMessage before the normal dispatch.
 */
package ads.video.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void dispatchMessage(Message message) {
		VideoControlBar.onHandlerMessage(message.what);
		super.dispatchMessage(message);
	}
}
