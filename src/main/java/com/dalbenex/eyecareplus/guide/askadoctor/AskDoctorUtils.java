/*
 * One static helper builds an alert dialog on the given activity and shows it. The positive button
 * opens a web page in a viewer app. The negative button only dismisses the dialog.
 */
package com.dalbenex.eyecareplus.guide.askadoctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalbenex.eyecareplus.R;

public class AskDoctorUtils {

	/** The offer to ask an eye doctor a question; "Ask" opens the question page. */
	public static void showAskDoctorDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.askDoctorTitle)
				.setMessage(R.string.askDoctorMessage)
				.setPositiveButton(R.string.askDoctorAsk, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vision-app.example/ask-a-doctor")));
					}
				})
				.setNegativeButton(R.string.askDoctorLater, null)
				.show();
	}
}
