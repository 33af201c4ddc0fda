/*
 * Binds the WebView and title fields of JumpWapActivty and forwards debounced clicks on the back
 * view to its click method. unbind clears the fields and the listener and can run only once.
 */
package com.albevia.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albevia.R;

public class JumpWapActivty_ViewBinding implements Unbinder {
  private JumpWapActivty target;

  /**
   * Held only so unbind can remove its listener, since the activity keeps no field for the back
   * view.
   */
  private View backView;

  @UiThread
  public JumpWapActivty_ViewBinding(final JumpWapActivty target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wap_wv, "field 'webView'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    JumpWapActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup means a second unbind throws instead of repeating it.
    this.target = null;

    target.webView = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
