/*
 * A click listener whose onClick ignores the click and does nothing.
 */
package app.dialog4;

import android.view.View;

public final class EmptyClickListener
		implements View.OnClickListener
{
	@Override
	public final void onClick(View view)
	{
	}
}
