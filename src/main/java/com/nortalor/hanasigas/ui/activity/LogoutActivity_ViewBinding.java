/*
 * Wires the logout button of a LogoutActivity to its logoutClick handler, on top of the base page
 * bindings, and undoes that wiring in unbind. The button is looked up in the given view tree, so
 * that tree must already contain R.id.bt_logout.
 */
package com.nortalor.hanasigas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class LogoutActivity_ViewBinding extends MyBasePage_ViewBinding {
  private LogoutActivity target;

  private View logoutView;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    // Binds against the window's decor view, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'logoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;

    // The base bindings (top bar and back button) are released last.
    super.unbind();
  }
}
