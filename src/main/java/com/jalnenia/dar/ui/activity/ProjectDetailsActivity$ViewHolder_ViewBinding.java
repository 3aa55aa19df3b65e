/*
 * Binds the views of the QR popup's ViewHolder from a source view and sends clicks on its share
 * and save rows to the holder's onViewClicked. unbind undoes the binding. The constructor looks up
 * each required view by id and casts it to the field's type. It also keeps the two clickable views
 * so unbind can detach their listeners after the holder's fields are cleared.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.CircleImageView;

public class ProjectDetailsActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProjectDetailsActivity.ViewHolder target;

  /**
   * Kept apart from target.popupShare so unbind can still reach the view after it has nulled the
   * holder's fields.
   */
  private View popupShareView;

  private View popupSaveView;

  @UiThread
  public ProjectDetailsActivity$ViewHolder_ViewBinding(final ProjectDetailsActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.popwindowsCover = Utils.findRequiredViewAsType(source, R.id.popwindows_cover, "field 'popwindowsCover'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPorjectName = Utils.findRequiredViewAsType(source, R.id.user_porject_name, "field 'userPorjectName'", TextView.class);
    target.userPorjectDes = Utils.findRequiredViewAsType(source, R.id.user_porject_des, "field 'userPorjectDes'", TextView.class);
    target.qrCodeIamge = Utils.findRequiredViewAsType(source, R.id.qr_code_iamge, "field 'qrCodeIamge'", ImageView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.popup_share, "field 'popupShare' and method 'onViewClicked'");
    target.popupShare = Utils.castView(view, R.id.popup_share, "field 'popupShare'", RelativeLayout.class);
    popupShareView = view;
    // DebouncingOnClickListener ignores further bound clicks until its re-enable is posted back to
    // the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_save, "field 'popupSave' and method 'onViewClicked'");
    target.popupSave = Utils.castView(view, R.id.popup_save, "field 'popupSave'", RelativeLayout.class);
    popupSaveView = view;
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
    ProjectDetailsActivity.ViewHolder target = this.target;
    // A second unbind fails loudly here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popwindowsCover = null;
    target.userName = null;
    target.userPorjectName = null;
    target.userPorjectDes = null;
    target.qrCodeIamge = null;
    target.userImage = null;
    target.popupShare = null;
    target.popupSave = null;

    // Listeners are removed through the kept views, since the holder's own fields were nulled just
    // above.
    popupShareView.setOnClickListener(null);
    popupShareView = null;
    popupSaveView.setOnClickListener(null);
    popupSaveView = null;
  }
}
