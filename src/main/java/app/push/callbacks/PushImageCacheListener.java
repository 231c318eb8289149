/*
 * Volley image callback that saves a downloaded bitmap as a PNG in the app cache and then has the
 * push receiver show its styled notification. On success it sets the receiver's hasThumbnail flag
 * before writing the file, so the flag is set even if the write fails. On a load error it logs the
 * error and still shows the notification, just without a thumbnail. The context, intent and
 * receiver are fixed at construction and passed unchanged to showStyledNotification.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PushImageCacheListener implements ImageLoader.ImageListener {

	public PushImageCacheListener(PushReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	public final Context context;
	public final Intent intent ;
	public final PushReceiver receiver ;

	@Override
	public final void onErrorResponse(VolleyError error) {
		ApiClient.getInstance(context).getClass();
		Logger.log("onErrorResponse:"+ApiClient.describeError(error));
		Bitmap bigPicture = PushReceiver.bigPicture;
		receiver.showStyledNotification(context, intent);
	}

	@Override
	public final void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley's ImageLoader first calls back with an empty container when the image is not
		// cached, so returning here waits for the later call that carries the bitmap.
		if(response == null) return;
		if(response.getBitmap() == null) return;
		receiver.hasThumbnail = true;

		Bitmap bitmap = response.getBitmap();
		File cacheDir = new File(context.getCacheDir(), "image");
		// Fixed path, so each new thumbnail overwrites the previous one.
		File file = new File(context.getCacheDir(), "image/thumbnail.png");

		if(bitmap != null) {
			if (!cacheDir.exists() || !cacheDir.isDirectory()) {
				cacheDir.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			ByteArrayOutputStream outstr = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
			byte[] bytes = outstr.toByteArray();
			try {
				// Write failures are only printed; control still reaches showStyledNotification
				// below.
				FileOutputStream outStream = new FileOutputStream(file);
				outStream.write(bytes);
				outStream.flush();
				outStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			if(file.exists()) {
				file.delete();
			}
		}
		receiver.showStyledNotification(context, intent);
	}

}
