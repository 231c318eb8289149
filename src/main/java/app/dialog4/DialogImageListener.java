/*
 * Receives a Volley image load result for a DefaultDialog. On success it shows the bitmap in the
 * dialog's image view and hides the progress bar. On error it logs a description of the error and
 * hides the progress bar.
 */
package app.dialog4;

import android.view.View;

import app.net.ApiClient;
import app.prefs.Logger;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tms.sdk.DefaultDialog;

public final class DialogImageListener
		implements ImageLoader.ImageListener
{
	public final DefaultDialog dialog;

	public DialogImageListener(DefaultDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ApiClient.getInstance(this.dialog
				.getApplicationContext());
		Logger.error("onErrorResponse:" +
				ApiClient.describeError(error));

		this.dialog.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer container, boolean b) {
		// Volley may call onResponse before the image is ready, with no bitmap. Returning early
		// keeps the progress bar visible until a call that carries one.
		if(container == null) {
			return;
		}

		if(container.getBitmap() == null) {
			return;
		}

		this.dialog.imageView.setImageBitmap(container.getBitmap());
		this.dialog.imageView.setVisibility(View.VISIBLE);
		this.dialog.progressBar.setVisibility(View.GONE);
	}
}
