/*
 * Volley image callback for the large picture of a push notification, which then hands control to
 * the receiver's loadThumbnailAndShow. A loaded bitmap goes into the static
 * PushReceiver.bigPicture and sets hasLargeImage. A load error is logged and the same next step
 * runs without a picture.
 */
package app.push.callbacks;

import app.net.ApiClient;

import app.prefs.Logger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tms.sdk.push.PushReceiver;

public final class PushImageShowListener implements ImageLoader.ImageListener {

	public final Context context;
	public final Intent intent;
	public final PushReceiver receiver ;

	public PushImageShowListener(PushReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ApiClient.getInstance(context).getClass();
		Logger.log("onErrorResponse:"+ApiClient.describeError(error));
		Bitmap bigPicture = PushReceiver.bigPicture;
		receiver.loadThumbnailAndShow(context, intent);
	}

	@Override
	public final void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
		if(response == null) return;
		if(response.getBitmap() == null) return;
		receiver.hasLargeImage = true;
		// Static field, so the bitmap is shared by every PushReceiver instance, not held per
		// receiver.
		PushReceiver.bigPicture = response.getBitmap();
		receiver.loadThumbnailAndShow(context, intent);
	}
}
