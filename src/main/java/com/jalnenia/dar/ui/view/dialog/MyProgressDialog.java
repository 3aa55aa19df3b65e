/*
 * A dialog built from its own style and layout whose ProgressWheel spins while the dialog is shown
 * and stops on dismiss; show skips spin when the wheel is already turning, and both skip a missing
 * wheel.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalnenia.dar.R;

public class MyProgressDialog extends Dialog {

	private ProgressWheel progress_wheel;

	public MyProgressDialog(Context context)
	{
		super(context, R.style.iphone_progress_dialog);
		setContentView(R.layout.iphone_progress_dialog);
		progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		if (progress_wheel != null)
			progress_wheel.stopSpinning();
	}

	@Override
	public void show()
	{
		super.show();
		if (progress_wheel != null && !progress_wheel.isSpinning())
			progress_wheel.spin();

	}
}
