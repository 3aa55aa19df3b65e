/*
 * Shows toasts through one shared static Toast built on AppContext.mMainContext, so a new message
 * replaces or reuses the current one. The ResponseData overloads first derive a message from the
 * status. For code 10000 they then open a login activity. Otherwise they show the message as a
 * toast, and post a Bugly caught exception when the status is not 200.
 */
package com.project.library.widght;

import android.content.Intent;
import android.widget.Toast;

import com.project.library.R;
import com.project.library.app.AppContext;
import com.project.library.constants.EnvironmentType;
import com.project.library.net.bean.ResponseData;
import com.tencent.bugly.crashreport.CrashReport;

public class CustomToast
{

	private static Toast mToast;

	public static void cancel()
	{
		if (mToast != null)
		{
			mToast.cancel();
		}
	}

	public static void show(CharSequence text, int duration)
	{
		// Null or empty text shows nothing and leaves any current toast on screen.
		if (text == null || text.length() == 0)
		{
			return;
		}
		if (mToast != null)
		{
			mToast.cancel();
		}

		mToast = Toast.makeText(AppContext.mMainContext, text, duration);

		mToast.setDuration(duration);
		mToast.show();
	}

	public static void show(ResponseData reponse)
	{
		show(reponse, 0);
	}

	/**
	 * Status 400 or higher replaces the message. Outside PROD, such a status needs a non-null
	 * response.data.
	 */
	public static void show(ResponseData response, int duration)
	{
		StringBuffer sb = new StringBuffer();
		// For example, status 500 in PROD gives the net_sever_exception string followed by "500)".
		if (response.status >= 400)
		{
			if (AppContext.ENVIRONMENT.equals(EnvironmentType.PROD.toString()))
			{
				response.message = AppContext.mMainContext.getString(R.string.net_sever_exception) + response.status + ")";
			} else
			{
				response.message = response.status + " " + response.data.toString();
			}
		}
		if (response.message == null || response.message.length() == 0)
		{
			response.message = AppContext.mMainContext.getString(R.string.net_exception);
			// This branch reports the replaced default message after "data:", while the other
			// branch reports response.data.
			if (response.status != 200)
			{
				sb.append("服务器返回状态status：").append(response.status).append(",data:").append(response.message);
			}

		} else
		{
			if (response.status != 200)
			{
				sb.append("服务器返回状态status：").append(response.status).append(",data:").append(response.data);

			}
		}
		// Code 10000 starts the login activity by class name in a new task, and skips both the
		// toast and the crash report.
		if (response.code == 10000)
		{
			Intent intent = new Intent();
            intent.setClassName(AppContext.mMainContext,"com.jalnenia.dar.user.activity.LoginActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.mMainContext.startActivity(intent);

		} else
		{
			CustomToast.show(response.message, duration);
			Exception e = new Exception(sb.toString());
			// Only a status other than 200 is reported.
			if (sb.length() > 0)
			{
				CrashReport.postCatchedException(e);
			}
		}

	}

	public static void showOne(CharSequence text, int duration)
	{
		// Unlike show, this keeps the existing toast and updates its text and duration, and it
		// does not skip empty text.
		if (mToast == null)
		{
			mToast = Toast.makeText(AppContext.mMainContext, text, duration);

		} else
		{
			mToast.setDuration(duration);
			mToast.setText(text);
		}
		mToast.show();
	}

}
