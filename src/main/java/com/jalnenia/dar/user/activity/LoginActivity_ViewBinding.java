/*
 * Binds the login screen's views into the activity's fields and forwards clicks to one handler.
 * The two-argument constructor does all the work, and the one-argument form only passes the
 * window's decor view as the root. Ten views get a listener, and each of these is also kept in a
 * private field so unbind can detach it later. The other thirteen views are only assigned to the
 * activity. The constructor must finish before unbind, which may run only once and leaves every
 * bound activity field null.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;

/**
 * ButterKnife binding for LoginActivity. It looks up the phone, email and password fields and the
 * third-party rows, and sends clicks on the buttons, links and login icons to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared, and that is what
   * the check in unbind tests.
   */
  private LoginActivity target;

  /**
   * Each of the ten View fields from here down to loginFacebookLlView is set once in the
   * constructor and then detached and nulled in unbind.
   */
  private View signUpView;

  private View loginView;

  private View signUpWayView;

  private View forgotPasswordView;

  private View countryLlView;

  private View loginWechatView;

  private View loginQqView;

  private View loginSinaView;

  private View loginGoogleLlView;

  private View loginFacebookLlView;

  /**
   * Only works once the activity has a window with a content view set; otherwise the required
   * lookups find nothing and throw.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups start from source, so any id not under this view fails even if it exists elsewhere in
   * the app.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // loginByEmail must be a ClearEditText in the layout, while loginByPhoneNum further down is a
    // LinearLayout; a type mismatch throws at bind time.
    target.loginByEmail = Utils.findRequiredViewAsType(source, R.id.login_by_email, "field 'loginByEmail'", ClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onViewClicked'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", TextView.class);
    signUpView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners pass the clicked view to the same onViewClicked, so the handler must
        // tell sign-up, login, the links, the country row and the third-party rows apart from that
        // argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_way, "field 'signUpWay' and method 'onViewClicked'");
    target.signUpWay = Utils.castView(view, R.id.sign_up_way, "field 'signUpWay'", TextView.class);
    signUpWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'onViewClicked'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countryNumTv = Utils.findRequiredViewAsType(source, R.id.country_num_tv, "field 'countryNumTv'", TextView.class);
    target.countryNameTv = Utils.findRequiredViewAsType(source, R.id.country_name_tv, "field 'countryNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_ll, "field 'countryLl' and method 'onViewClicked'");
    target.countryLl = Utils.castView(view, R.id.country_ll, "field 'countryLl'", LinearLayout.class);
    countryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loginByPhoneNum is bound without a listener, so clicks on it do not reach onViewClicked.
    target.loginByPhoneNum = Utils.findRequiredViewAsType(source, R.id.login_by_phone_num, "field 'loginByPhoneNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat' and method 'onViewClicked'");
    target.loginWechat = Utils.castView(view, R.id.login_wechat, "field 'loginWechat'", ImageView.class);
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The activity field is loginQQ while this binding's own field is loginQqView; both refer to
    // the view with id login_qq.
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQQ' and method 'onViewClicked'");
    target.loginQQ = Utils.castView(view, R.id.login_qq, "field 'loginQQ'", ImageView.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sina, "field 'loginSina' and method 'onViewClicked'");
    target.loginSina = Utils.castView(view, R.id.login_sina, "field 'loginSina'", ImageView.class);
    loginSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no listener; the activity only receives references to them.
    target.thirdLoginTipTv = Utils.findRequiredViewAsType(source, R.id.third_login_tip_tv, "field 'thirdLoginTipTv'", TextView.class);
    target.thirdLoginTip = Utils.findRequiredViewAsType(source, R.id.third_login_tip, "field 'thirdLoginTip'", RelativeLayout.class);
    target.loginEnLl = Utils.findRequiredViewAsType(source, R.id.login_en_ll, "field 'loginEnLl'", LinearLayout.class);
    target.loginZhLl = Utils.findRequiredViewAsType(source, R.id.login_zh_ll, "field 'loginZhLl'", LinearLayout.class);
    // loginGoogle itself has no listener; clicks for this entry are wired on loginGoogleLl below,
    // and the same split holds for loginFacebook and loginFacebookLl.
    target.loginGoogle = Utils.findRequiredViewAsType(source, R.id.login_google, "field 'loginGoogle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_google_ll, "field 'loginGoogleLl' and method 'onViewClicked'");
    target.loginGoogleLl = Utils.castView(view, R.id.login_google_ll, "field 'loginGoogleLl'", LinearLayout.class);
    loginGoogleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginFacebook = Utils.findRequiredViewAsType(source, R.id.login_facebook, "field 'loginFacebook'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_facebook_ll, "field 'loginFacebookLl' and method 'onViewClicked'");
    target.loginFacebookLl = Utils.castView(view, R.id.login_facebook_ll, "field 'loginFacebookLl'", LinearLayout.class);
    loginFacebookLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // username is bound last, so if its id is missing the ten listeners above are already attached
    // when the constructor throws, and no binding exists to remove them.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here the binding no longer references the activity; the local copy is used for the
    // resets below.
    this.target = null;

    // Each of the 23 bound activity fields is set back to null, so activity code reading them
    // after unbind gets null.
    target.toolbar = null;
    target.loginByEmail = null;
    target.password = null;
    target.signUp = null;
    target.login = null;
    target.signUpWay = null;
    target.forgotPassword = null;
    target.countryNumTv = null;
    target.countryNameTv = null;
    target.countryLl = null;
    target.loginByPhoneNum = null;
    target.loginWechat = null;
    target.loginQQ = null;
    target.loginSina = null;
    target.thirdLoginTipTv = null;
    target.thirdLoginTip = null;
    target.loginEnLl = null;
    target.loginZhLl = null;
    target.loginGoogle = null;
    target.loginGoogleLl = null;
    target.loginFacebook = null;
    target.loginFacebookLl = null;
    target.username = null;

    // Clearing the listeners stops the views from holding the activity after unbinding.
    signUpView.setOnClickListener(null);
    // The View fields are nulled after their listeners are detached, so each one drops its last
    // reference to the view only after that view stops calling into the activity.
    signUpView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    signUpWayView.setOnClickListener(null);
    signUpWayView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    countryLlView.setOnClickListener(null);
    countryLlView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginSinaView.setOnClickListener(null);
    loginSinaView = null;
    loginGoogleLlView.setOnClickListener(null);
    loginGoogleLlView = null;
    loginFacebookLlView.setOnClickListener(null);
    // After this last reset the binding holds no views and no activity, and a further unbind call
    // throws.
    loginFacebookLlView = null;
  }
}
