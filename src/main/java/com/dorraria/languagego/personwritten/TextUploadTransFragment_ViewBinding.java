/*
 * Looks up three views by id in the given source View, assigns them to the fragment's fields and
 * keeps the fragment as target; unbind later nulls those fields and the target.
 */
package com.dorraria.languagego.personwritten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class TextUploadTransFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, and unbind uses that null to tell a first call
   * from a repeat.
   */
  private TextUploadTransFragment target;

  @UiThread
  public TextUploadTransFragment_ViewBinding(TextUploadTransFragment target, View source) {
    this.target = target;

    target.etSourceText = Utils.findRequiredViewAsType(source, R.id.et_source_text, "field 'etSourceText'", AppCompatEditText.class);
    target.etTodo = Utils.findRequiredViewAsType(source, R.id.et_todo, "field 'etTodo'", EditText.class);
    target.tvQueryPrice = Utils.findRequiredViewAsType(source, R.id.tv_query_price, "field 'tvQueryPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextUploadTransFragment target = this.target;
    // A second unbind call finds target already null and throws, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSourceText = null;
    target.etTodo = null;
    target.tvQueryPrice = null;
  }
}
