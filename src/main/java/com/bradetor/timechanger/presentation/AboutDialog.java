package com.bradetor.timechanger.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bradetor.timechanger.R;
import com.bradetor.timechanger.util.AppUtilities;

/**
 * The Class AboutDialog.
 */
public class AboutDialog extends AlertDialog
{
	
	/**
	 * Instantiates a new about dialog.
	 *
	 * @param context
	 *            the context
	 */
	public AboutDialog(Context context)
	{
		super(context);
		
		/* Pull in the layout */
		View content = getLayoutInflater().inflate(R.layout.about_dialog, null);
		setView(content);
		
		setTitle(R.string.about_title);
		
		/* Set the version and hide the debug notice */
		String versionName = AppUtilities.getVersionName(context);
		// The version line shows the manifest version name, or the blank fallback when it can't be
		// read.
		TextView versionTV = content.findViewById(R.id.version_tv);
		versionTV.setText(context.getString(R.string.about_version, versionName));
		View debugNoticeTV = content.findViewById(R.id.debug_build_tv);
		// The debug notice is always hidden here, whatever the build type.
		debugNoticeTV.setVisibility(View.GONE);
		
		/* Set the button */
		setButton(DialogInterface.BUTTON_NEUTRAL,
				context.getString(R.string.button_close),
				new DismissListener(this));
	}
}
