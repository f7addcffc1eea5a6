/*
 * Binds PersonWrittenTransActivity.ivTitleIcon to the ImageView with id iv_title_icon, looked up
 * under the window's decor view when no source view is given. findRequiredViewAsType fails when no
 * such ImageView is found; unbind clears the field again.
 */
package com.dorraria.languagego.personwritten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class PersonWrittenTransActivity_ViewBinding implements Unbinder {
  private PersonWrittenTransActivity target;

  @UiThread
  public PersonWrittenTransActivity_ViewBinding(PersonWrittenTransActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonWrittenTransActivity_ViewBinding(PersonWrittenTransActivity target, View source) {
    this.target = target;

    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonWrittenTransActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleIcon = null;
  }
}
