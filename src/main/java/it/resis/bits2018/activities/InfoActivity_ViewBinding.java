/*
 * Binds InfoActivity's views and click handlers. The constructor looks up three required views
 * into the activity's fields and attaches debounced click listeners to three more views, which
 * call openWeb, openMail and openMember. unbind reverses all of this and works only once, because
 * a second call finds target null and throws.
 */
package it.resis.bits2018.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View view2131296557;

  private View view2131296438;

  private View view2131296441;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout or the view has another type.
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.documentNotFoundMessage = Utils.findRequiredViewAsType(source, R.id.documentNotFoundMessage, "field 'documentNotFoundMessage'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webLink, "method 'openWeb'");
    view2131296557 = view;
    // The debouncing listener drops extra clicks that arrive while one click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail, "method 'openMail'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member, "method 'openMember'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMember(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.nested_scroll_view = null;
    target.documentNotFoundMessage = null;
    target.version = null;

    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
  }
}
