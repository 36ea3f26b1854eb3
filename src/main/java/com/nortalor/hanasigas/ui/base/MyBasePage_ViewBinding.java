/*
 * Binds the top bar into MyBasePage.mTopBar and routes clicks on top_bar_back to
 * onTopBarBackClick. Page-specific bindings extend this class, call this constructor through super
 * and call its unbind last.
 */
package com.nortalor.hanasigas.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.view.TopBar;

public class MyBasePage_ViewBinding implements Unbinder {
  private MyBasePage target;

  private View topBarBackView;

  @UiThread
  public MyBasePage_ViewBinding(MyBasePage target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBasePage_ViewBinding(final MyBasePage target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onTopBarBackClick'");
    topBarBackView = view;
    // The debouncing listener ignores rapid repeated taps, so one tap cannot trigger the back
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBarBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBasePage target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    topBarBackView.setOnClickListener(null);
    topBarBackView = null;
  }
}
