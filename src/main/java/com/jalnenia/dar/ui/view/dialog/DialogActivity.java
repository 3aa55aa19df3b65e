/*
 * Shows an end-of-session prompt as an activity. The title, message and two button labels come
 * from the intent extras "title", "msg", "negative" and "positive", and resource strings fill in
 * an empty label or message. Both buttons clear the stored user session and cookie token and post
 * a LOGIN_LOGOUT event before leaving. Negative then opens MainActivity, and positive opens
 * LoginActivity with the task cleared above it. Back presses and outside touches do nothing, so a
 * button is the only way out.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.user.activity.LoginActivity;
import com.project.common.base.BaseActivity;
import com.project.library.app.AppContext;
import com.project.library.app.MessageEvent;
import com.project.library.constants.MessageType;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 对话框
 * </pre>
 */
public class DialogActivity extends Activity implements View.OnClickListener{
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	
	private String str_title;
	private String str_msg;
	private String str_neg;
	private String str_pos;


	/**
	 * Passes the incoming context through BaseActivity.attachLanguage before attaching it, so
	 * every resource string looked up later, such as the default button labels, comes through the
	 * returned context.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(BaseActivity.attachLanguage(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initViews looks up its views, and initParams writes into
		// those views, so these three calls must keep this order.
		setContentView(R.layout.view_alertdialog);
		initViews();
		initParams();
		initListeners();
	}

	protected void initViews() {
		lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		btn_neg = (Button) findViewById(R.id.btn_neg);
		btn_pos = (Button) findViewById(R.id.btn_pos);
	}

	protected void initParams() {
		//点击Dialog外部区域不关闭Dialog
		this.setFinishOnTouchOutside(false);
		
		// The panel is 80% of the screen width, truncated to an int: a 1080-pixel-wide screen
		// gives 864, while the height follows the content.
		int width = (int) (Utils.mScreenWidth * 0.8);
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
		lLayout_bg.setLayoutParams(mLayoutParams);
		
		str_title = getIntent().getStringExtra("title");
		str_msg = getIntent().getStringExtra("msg");
		str_neg = getIntent().getStringExtra("negative");
		str_pos = getIntent().getStringExtra("positive");
		
		if (StringUtil.isEmpty(str_neg)) {
			btn_neg.setText(getResources().getString(R.string.tip_cancel));
		} else {
			btn_neg.setText(str_neg);
		}
		if (StringUtil.isEmpty(str_pos)) {
			btn_pos.setText(getResources().getString(R.string.tip_confirm));
		} else {
			btn_pos.setText(str_pos);
		}
		
		// The title is filled in and shown only when one was passed; otherwise its visibility
		// stays as the layout sets it.
		if (StringUtil.isNotEmpty(str_title)) {
			txt_title.setText(str_title);
			txt_title.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isEmpty(str_msg)) {
			txt_msg.setText(getString(R.string.login_has_expired));
		} else {
			txt_msg.setText(str_msg);
		}
	}

	protected void initListeners() {
		btn_neg.setOnClickListener(this);
		btn_pos.setOnClickListener(this);
	}
	
	//清除Token,发送退出状态
  	public void cleanUserInfo() {
  		// Runs before either navigation, so the next screen starts with no session, and EventBus
  		// subscribers learn of the logout.
  		SessionContext.cleanUserInfo();
  		AppContext.cleanCookieToken();
  		EventBus.getDefault().post(new MessageEvent(MessageType.LOGIN_LOGOUT));
  	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_neg: {
			cleanUserInfo();
			Intent intent = new Intent(AppContext.mMainContext, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.btn_pos: {
			cleanUserInfo();
			Intent intent = new Intent();
			intent.setClass(AppContext.mMainContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果另一个Activity是Activity栈里它上面的，清除它和它以上的Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
		
	}

	/**
	 * 屏蔽返回按钮的事件
	 */
	@Override
	public void onBackPressed() {

	}
}
