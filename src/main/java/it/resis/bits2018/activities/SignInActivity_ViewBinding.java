/*
 * Binds SignInActivity's e-mail field and connects the sign-in button to doSignIn(View) through a
 * debounced click listener. unbind clears the field and the listener, and throws if it is called
 * again after target was cleared.
 */
package it.resis.bits2018.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept so that unbind can detach the listener from the sign-in button.
   */
  private View view2131296335;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the view is missing or has another type.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.buttonSignIn, "method 'doSignIn'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the public overload that takes a View, not the private doSignIn with no arguments.
        target.doSignIn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
