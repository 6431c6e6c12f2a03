/*
 * Connects the five buttons of WelcomeActivity's layout to its matching show methods and keeps
 * each button so unbind can detach its listener. The constructor that takes a view does all the
 * lookups and wiring. unbind clears the target and every listener and may run only once.
 */
package it.resis.bits2018.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131296330;

  private View view2131296329;

  private View view2131296331;

  private View view2131296332;

  private View view2131296334;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the activity window's decor view as the root in which the buttons are searched.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the method in its message. A
    // missing button therefore fails at bind time instead of silently losing its handler.
    view = Utils.findRequiredView(source, R.id.buttonEditions, "method 'showEditions'");
    view2131296330 = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread has run
    // again after one it accepted, so a double tap does not launch the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAbstracts, "method 'showAbstracts'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAbstracts(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonEvents, "method 'showEvents'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonInfo, "method 'showInfo'");
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonScanCode, "method 'showScanCode'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showScanCode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A null target means unbind already ran; a second call throws here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
