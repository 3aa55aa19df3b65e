/*
 * Wires UserCenterView's widgets by resource id. The constructor looks up each required view and
 * casts it into the target's field. For clickable views it also installs a debouncing listener
 * that forwards to target.onViewClicked and keeps the view in a private field. unbind may run only
 * once; it nulls the target's fields and detaches every stored listener.
 */
package com.jalnenia.dar.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Finds UserCenterView's views inside itself and sends clicks on the avatar, name, login button
 * and every row to onViewClicked. unbind undoes both.
 */
public class UserCenterView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can detect a second call; unbind sets it to null.
   */
  private UserCenterView target;

  /**
   * Each private View field keeps a clickable view so unbind can remove its listener; the target's
   * own fields are nulled separately.
   */
  private View userPortraitView;

  private View userNameView;

  private View userLoginView;

  private View userCenterAboutLlView;

  private View userCenterAdviceLlView;

  private View userCenterShareLlView;

  private View userCenterLanguageLlView;

  private View userCenterHelpLlView;

  private View userCenterContactLlView;

  private View userCenterClearCacheLlView;

  private View userCenterCreatearLlView;

  private View userLogoutView;

  private View userProjectView;

  private View userCollectionView;

  private View userPhotoView;

  private View userRegionalChoiceView;

  /**
   * Uses the target itself as the root of the search, so every id must be inside UserCenterView's
   * own hierarchy.
   */
  @UiThread
  public UserCenterView_ViewBinding(UserCenterView target) {
    this(target, target);
  }

  /**
   * findRequiredView throws IllegalStateException naming the field when the id is absent from
   * source. castView throws when the view is not of the expected class. A layout change that drops
   * or retypes one of these views therefore fails here at bind time.
   */
  @UiThread
  public UserCenterView_ViewBinding(final UserCenterView target, View source) {
    this.target = target;

    // Reused for every clickable view: the view is found once, cast into the target, saved for
    // unbind, then given its listener.
    View view;
    // The description string is used only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.user_portrait, "field 'userPortrait' and method 'onViewClicked'");
    target.userPortrait = Utils.castView(view, R.id.user_portrait, "field 'userPortrait'", ImageView.class);
    userPortraitView = view;
    // DebouncingOnClickListener ignores further clicks, on this view and on every other view using
    // it, until the main thread runs the re-enable it posts after a click. A quick double tap
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the rows apart by id.
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener, so it gets no private field and unbind only nulls the
    // target's field.
    target.userNoLoginView = Utils.findRequiredViewAsType(source, R.id.user_no_login_view, "field 'userNoLoginView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The private userLoginView here holds the user_login Button, while target.userLoginView in
    // the next step is the user_login_view LinearLayout. The two share a name only.
    view = Utils.findRequiredView(source, R.id.user_login, "field 'userLogin' and method 'onViewClicked'");
    target.userLogin = Utils.castView(view, R.id.user_login, "field 'userLogin'", Button.class);
    userLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another non-clickable container, bound with the typed lookup and no listener.
    target.userLoginView = Utils.findRequiredViewAsType(source, R.id.user_login_view, "field 'userLoginView'", LinearLayout.class);
    // The rows from here on are RelativeLayout containers. The target field names differ from the
    // id names, for example userAboutLl for user_center_about_ll, which matters when renaming
    // either.
    view = Utils.findRequiredView(source, R.id.user_center_about_ll, "field 'userAboutLl' and method 'onViewClicked'");
    target.userAboutLl = Utils.castView(view, R.id.user_center_about_ll, "field 'userAboutLl'", RelativeLayout.class);
    userCenterAboutLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_advice_ll, "field 'userAdviceLl' and method 'onViewClicked'");
    target.userAdviceLl = Utils.castView(view, R.id.user_center_advice_ll, "field 'userAdviceLl'", RelativeLayout.class);
    userCenterAdviceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_share_ll, "field 'userShareLl' and method 'onViewClicked'");
    target.userShareLl = Utils.castView(view, R.id.user_center_share_ll, "field 'userShareLl'", RelativeLayout.class);
    userCenterShareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_language_ll, "field 'userLanguageLl' and method 'onViewClicked'");
    target.userLanguageLl = Utils.castView(view, R.id.user_center_language_ll, "field 'userLanguageLl'", RelativeLayout.class);
    userCenterLanguageLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_help_ll, "field 'userHelpLl' and method 'onViewClicked'");
    target.userHelpLl = Utils.castView(view, R.id.user_center_help_ll, "field 'userHelpLl'", RelativeLayout.class);
    userCenterHelpLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A display-only TextView, separate from the clickable language row bound above it.
    target.userLanguageTv = Utils.findRequiredViewAsType(source, R.id.user_center_language_text, "field 'userLanguageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_center_contact_ll, "field 'userContactLl' and method 'onViewClicked'");
    target.userContactLl = Utils.castView(view, R.id.user_center_contact_ll, "field 'userContactLl'", RelativeLayout.class);
    userCenterContactLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another display-only TextView, bound just before its clickable row.
    target.userClearCacheText = Utils.findRequiredViewAsType(source, R.id.user_center_clear_cache_text, "field 'userClearCacheText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_center_clear_cache_ll, "field 'userClearCacheLl' and method 'onViewClicked'");
    target.userClearCacheLl = Utils.castView(view, R.id.user_center_clear_cache_ll, "field 'userClearCacheLl'", RelativeLayout.class);
    userCenterClearCacheLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_createar_ll, "field 'userCenterCreatearLl' and method 'onViewClicked'");
    target.userCenterCreatearLl = Utils.castView(view, R.id.user_center_createar_ll, "field 'userCenterCreatearLl'", RelativeLayout.class);
    userCenterCreatearLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout, project, collection, photo and regional choice rows follow the same pattern,
    // each with its own listener and saved view.
    view = Utils.findRequiredView(source, R.id.user_logout, "field 'userLogout' and method 'onViewClicked'");
    target.userLogout = Utils.castView(view, R.id.user_logout, "field 'userLogout'", RelativeLayout.class);
    userLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_project, "field 'userProject' and method 'onViewClicked'");
    target.userProject = Utils.castView(view, R.id.user_project, "field 'userProject'", RelativeLayout.class);
    userProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_collection, "field 'userCollection' and method 'onViewClicked'");
    target.userCollection = Utils.castView(view, R.id.user_collection, "field 'userCollection'", RelativeLayout.class);
    userCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'onViewClicked'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", RelativeLayout.class);
    userPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_regional_choice, "field 'userRegionalChoice' and method 'onViewClicked'");
    target.userRegionalChoice = Utils.castView(view, R.id.user_regional_choice, "field 'userRegionalChoice'", RelativeLayout.class);
    userRegionalChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterView target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views.
    target.userPortrait = null;
    target.userNoLoginView = null;
    target.userName = null;
    target.userLogin = null;
    target.userLoginView = null;
    target.userAboutLl = null;
    target.userAdviceLl = null;
    target.userShareLl = null;
    target.userLanguageLl = null;
    target.userHelpLl = null;
    target.userLanguageTv = null;
    target.userContactLl = null;
    target.userClearCacheText = null;
    target.userClearCacheLl = null;
    target.userCenterCreatearLl = null;
    target.userLogout = null;
    target.userProject = null;
    target.userCollection = null;
    target.userPhoto = null;
    target.userRegionalChoice = null;

    // Each anonymous listener captures target, so removing it drops the views' references back to
    // the target.
    userPortraitView.setOnClickListener(null);
    userPortraitView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    userLoginView.setOnClickListener(null);
    userLoginView = null;
    userCenterAboutLlView.setOnClickListener(null);
    userCenterAboutLlView = null;
    userCenterAdviceLlView.setOnClickListener(null);
    userCenterAdviceLlView = null;
    userCenterShareLlView.setOnClickListener(null);
    userCenterShareLlView = null;
    userCenterLanguageLlView.setOnClickListener(null);
    userCenterLanguageLlView = null;
    userCenterHelpLlView.setOnClickListener(null);
    userCenterHelpLlView = null;
    userCenterContactLlView.setOnClickListener(null);
    userCenterContactLlView = null;
    userCenterClearCacheLlView.setOnClickListener(null);
    userCenterClearCacheLlView = null;
    userCenterCreatearLlView.setOnClickListener(null);
    userCenterCreatearLlView = null;
    userLogoutView.setOnClickListener(null);
    userLogoutView = null;
    userProjectView.setOnClickListener(null);
    userProjectView = null;
    userCollectionView.setOnClickListener(null);
    userCollectionView = null;
    userPhotoView.setOnClickListener(null);
    userPhotoView = null;
    userRegionalChoiceView.setOnClickListener(null);
    userRegionalChoiceView = null;
  }
}
