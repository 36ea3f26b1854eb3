/*
 * Binds TestRFActivity's read button. The constructor finds the required view by id and attaches a
 * debounced listener that calls onReadRFClick. unbind detaches the listener and drops the
 * references, and throws if called a second time.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;

public class TestRFActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestRFActivity target;

  private View rfReadBtnView;

  @UiThread
  public TestRFActivity_ViewBinding(TestRFActivity target) {
    // Uses the window's decor view as the root for the id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestRFActivity_ViewBinding(final TestRFActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rf_read_btn, "method 'onReadRFClick'");
    // Kept so unbind can remove the listener later.
    rfReadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadRFClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first marks the binding as released, so a repeat call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rfReadBtnView.setOnClickListener(null);
    rfReadBtnView = null;

    // The base binding is released after this class's own listener.
    super.unbind();
  }
}
