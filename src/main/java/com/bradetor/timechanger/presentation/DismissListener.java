package com.bradetor.timechanger.presentation;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog it was clicked in.
 */
class DismissListener implements DialogInterface.OnClickListener
{
	
	/** The dialog. */
	final AboutDialog dialog;
	
	/**
	 * Instantiates a new dismiss listener.
	 *
	 * @param dialog
	 *            the dialog
	 */
	DismissListener(AboutDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter shadows the field, so this closes whichever dialog delivered the click.
		dialog.dismiss();
	}
}
