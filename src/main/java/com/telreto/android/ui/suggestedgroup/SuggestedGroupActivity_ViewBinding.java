/*
 * Finds each annotated view in the source and writes it into the activity's fields, keeping the
 * target so unbind() can null them later. Every lookup is required, so a layout missing any of
 * these ids fails at bind time with the field name in the message.
 */
package com.telreto.android.ui.suggestedgroup;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class SuggestedGroupActivity_ViewBinding<T extends SuggestedGroupActivity> implements Unbinder {
  protected T target;

  public SuggestedGroupActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imageGroup = finder.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", ImageView.class);
    target.imageGroupLayout = finder.findRequiredView(source, R.id.image_group_layout, "field 'imageGroupLayout'");
    target.textGroupName = finder.findRequiredViewAsType(source, R.id.text_group_name, "field 'textGroupName'", TextView.class);
    target.textGroupDescription = finder.findRequiredViewAsType(source, R.id.text_group_description, "field 'textGroupDescription'", TextView.class);
    target.textGroupMembers = finder.findRequiredViewAsType(source, R.id.text_group_members, "field 'textGroupMembers'", TextView.class);
    target.buttonRequestJoin = finder.findRequiredViewAsType(source, R.id.button_request_join, "field 'buttonRequestJoin'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind() works once; a second call throws because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageGroup = null;
    target.imageGroupLayout = null;
    target.textGroupName = null;
    target.textGroupDescription = null;
    target.textGroupMembers = null;
    target.buttonRequestJoin = null;

    // Dropping the target releases the activity and marks this binding as used up.
    this.target = null;
  }
}
