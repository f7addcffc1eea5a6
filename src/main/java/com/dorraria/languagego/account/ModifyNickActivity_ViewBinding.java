/*
 * Finds ModifyNickActivity's etNick and ivDelAll under the window's decor view, or under a given
 * root. It attaches no listeners, because the activity sets its own. unbind() nulls both fields
 * and throws if called a second time.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class ModifyNickActivity_ViewBinding implements Unbinder {
  private ModifyNickActivity target;

  @UiThread
  public ModifyNickActivity_ViewBinding(ModifyNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickActivity_ViewBinding(ModifyNickActivity target, View source) {
    this.target = target;

    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", EditText.class);
    target.ivDelAll = Utils.findRequiredViewAsType(source, R.id.iv_del_all, "field 'ivDelAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNickActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.ivDelAll = null;
  }
}
