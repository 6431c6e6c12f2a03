/*
 * Binds WebViewProgramActivity's WebView and not-found message to its fields through required
 * lookups. unbind nulls both fields and throws IllegalStateException if the bindings were already
 * cleared.
 */
package it.resis.bits2018.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

public class WebViewProgramActivity_ViewBinding implements Unbinder {
  private WebViewProgramActivity target;

  @UiThread
  public WebViewProgramActivity_ViewBinding(WebViewProgramActivity target) {
    // Searches for the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewProgramActivity_ViewBinding(WebViewProgramActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.documentNotFoundMessage = Utils.findRequiredViewAsType(source, R.id.documentNotFoundMessage, "field 'documentNotFoundMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewProgramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.documentNotFoundMessage = null;
  }
}
