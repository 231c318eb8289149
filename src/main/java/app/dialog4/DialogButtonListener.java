/*
 * Handles a click on a DefaultDialog button, chosen by mode. Modes 0 and 1 read an action and a
 * receiver class name from PushUtil data, using the left or right keys, and may send a broadcast.
 * That broadcast carries the dialog intent's extras. Every mode then finishes the dialog.
 */
package app.dialog4;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.prefs.Logger;
import app.prefs.PushUtil;

import com.tms.sdk.DefaultDialog;

public final class DialogButtonListener implements View.OnClickListener
{
	public final int mode;
	public final DefaultDialog dialog;

	public DialogButtonListener(DefaultDialog defaultDialog, int mode)
	{
		this.mode = mode;
		this.dialog = defaultDialog;
	}

	@Override
	public final void onClick(View view)
	{
		String action;

		// Mode 0 uses the left-button keys and default action, mode 1 the right. Both finish the
		// dialog whether or not a broadcast was sent.
		switch (this.mode)
		{
			case 0:
				DefaultDialog leftDialog = this.dialog;
				action = PushUtil.getDataValue(leftDialog.getApplicationContext(), "leftButtonClickListenerAction");
				// An empty stored action falls back to the fixed default action for this button.
				if (TextUtils.isEmpty(action))
					action = "sdk.defaultdialog.click.left";

				String leftReceiver = PushUtil.getDataValue(leftDialog.getApplicationContext(), "leftButtonClickListenerReceiver");
				// With an empty receiver name no broadcast is attempted, and the dialog just
				// finishes.
				if (!TextUtils.isEmpty(leftReceiver))
					try
					{
						// The receiver name must resolve to a class. If it does not, the
						// ClassNotFoundException is only logged, and finish still runs.
						Class<?> leftReceiverClass = Class.forName(leftReceiver);
						Intent intent = new Intent(leftDialog.getApplicationContext(), leftReceiverClass);
						// Copies the extras from the intent that started the dialog, so the
						// receiver gets the same data.
						intent.putExtras(leftDialog.getIntent().getExtras());
						intent.setAction(action);
						leftDialog.sendBroadcast(intent);
					}
					catch (ClassNotFoundException e)
					{
						Logger.info("DefaultDialg left button click listener is not set or cannot found (" + leftReceiver + ")");
					}
				leftDialog.finish();
				break;
			case 1:
				DefaultDialog rightDialog = this.dialog;
				action = PushUtil.getDataValue(rightDialog.getApplicationContext(), "rightButtonClickListenerAction");
				if (TextUtils.isEmpty(action))
					action = "sdk.defaultdialog.click.right";
				String rightReceiver = PushUtil.getDataValue(rightDialog.getApplicationContext(), "rightButtonClickListenerReceiver");
				if (!TextUtils.isEmpty(rightReceiver))
					try
					{
						Class<?> rightReceiverClass = Class.forName(rightReceiver);
						Intent intent = new Intent(rightDialog.getApplicationContext(), rightReceiverClass);
						intent.putExtras(rightDialog.getIntent().getExtras());
						intent.setAction(action);
						rightDialog.sendBroadcast(intent);
					}
					catch (ClassNotFoundException e)
					{
						Logger.info("DefaultDialg right button click listener is not set or cannot found (" + rightReceiver + ")");
					}
				rightDialog.finish();
				break;
			// Any mode other than 0 or 1 closes the dialog without broadcasting.
			default:
				this.dialog.finish();
				break;
		}
	}
}
