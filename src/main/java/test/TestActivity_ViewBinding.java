/*
 * Binds TestActivity's views from a root view. The constructor looks up each required view by id,
 * casts it into the matching activity field, and attaches a debounced click listener that forwards
 * to onClick. unbind reverses this by clearing the fields and the listener, and it can succeed
 * only once per binding.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haozhang.lib.SlantedTextView;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.ui.base.MyBasePage_ViewBinding;
import com.nortalor.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.nortalor.progressbarwidthnumber.RoundProgressBarWidthNumber;

public class TestActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestActivity target;

  private View myBtnView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    // The base binding runs first, so its views are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // The description names the field and the method that need this view, for the error reported
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.myBtn, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.myBtn, "field 'button'", Button.class);
    // Kept so unbind can detach the listener without looking the view up again.
    myBtnView = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slantedTextView = Utils.findRequiredViewAsType(source, R.id.slv_left_bt_tri, "field 'slantedTextView'", SlantedTextView.class);
    target.horizontalProgressBarWithNumber = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBarWithNumber, "field 'horizontalProgressBarWithNumber'", HorizontalProgressBarWithNumber.class);
    target.roundProgressBarWidthNumber = Utils.findRequiredViewAsType(source, R.id.roundProgressBarWithNumber, "field 'roundProgressBarWidthNumber'", RoundProgressBarWidthNumber.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.slantedTextView = null;
    target.horizontalProgressBarWithNumber = null;
    target.roundProgressBarWidthNumber = null;

    myBtnView.setOnClickListener(null);
    myBtnView = null;

    // The base binding is cleared last, after this class's own references.
    super.unbind();
  }
}
