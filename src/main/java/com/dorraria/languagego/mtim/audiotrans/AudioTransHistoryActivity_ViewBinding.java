/*
 * Fills AudioTransHistoryActivity's recyclerView and tvGuest from its layout and clears both in
 * unbind, which throws if it runs a second time. By default the lookups search the whole window's
 * decor view.
 */
package com.dorraria.languagego.mtim.audiotrans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class AudioTransHistoryActivity_ViewBinding implements Unbinder {
  private AudioTransHistoryActivity target;

  @UiThread
  public AudioTransHistoryActivity_ViewBinding(AudioTransHistoryActivity target) {
    // The decor view holds everything set with setContentView, so this works only after the layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioTransHistoryActivity_ViewBinding(AudioTransHistoryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // tvGuest is only bound here, with no click handler attached.
    target.tvGuest = Utils.findRequiredViewAsType(source, R.id.tv_guest, "field 'tvGuest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioTransHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvGuest = null;
  }
}
