/*
 * Finds a LangSelectListActivity's RecyclerView and its WaveSideBar letter index under a root view
 * and stores them in the activity; unbind sets both back to null. No listeners are attached here,
 * so no link between the bar and the list is made in this class.
 */
package com.dorraria.languagego.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;
import com.dorraria.languagego.account.WaveSideBar;

public class LangSelectListActivity_ViewBinding implements Unbinder {
  private LangSelectListActivity target;

  @UiThread
  public LangSelectListActivity_ViewBinding(LangSelectListActivity target) {
    // Without a root argument the activity's decor view is searched, so its content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LangSelectListActivity_ViewBinding(LangSelectListActivity target, View source) {
    this.target = target;

    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LangSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContacts = null;
    target.sideBar = null;
  }
}
