/*
 * Binds ProgramActivity's scroll view and not-found message to its fields through required
 * lookups. unbind clears those fields, and a second call throws IllegalStateException because
 * target is already null.
 */
package it.resis.bits2018.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

public class ProgramActivity_ViewBinding implements Unbinder {
  private ProgramActivity target;

  @UiThread
  public ProgramActivity_ViewBinding(ProgramActivity target) {
    // Searches for the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramActivity_ViewBinding(ProgramActivity target, View source) {
    this.target = target;

    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.documentNotFoundMessage = Utils.findRequiredViewAsType(source, R.id.documentNotFoundMessage, "field 'documentNotFoundMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nested_scroll_view = null;
    target.documentNotFoundMessage = null;
  }
}
