/*
 * Binds a GroupFeedFragment's views and clicks. The constructor looks up each required view in
 * source and writes it into the fragment's fields, wiring the unread overlay, its close button and
 * the cancel button to fragment methods. unbind undoes this once, nulling the fragment's fields
 * and removing the three listeners.
 */
package com.telreto.android.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class GroupFeedFragment_ViewBinding<T extends GroupFeedFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewUnreadMessagesOverlay;

  private View viewButtonCancel;

  private View viewButtonCloseUnreadOverlay;

  public GroupFeedFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the quoted field or method when the id
    // is missing or, for typed lookups, when the view has another class.
    target.messagesList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'messagesList'", ListView.class);
    target.chatBottomPanel = finder.findRequiredView(source, R.id.bottom_panel, "field 'chatBottomPanel'");
    target.attachmentSheet = finder.findRequiredView(source, R.id.attachment_sheet, "field 'attachmentSheet'");
    target.editMessage = finder.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
    target.progressView = finder.findRequiredView(source, R.id.progress_loading, "field 'progressView'");
    // The overlay is both stored as a field and made clickable, so a tap anywhere on it hides it
    // just as the close button does.
    view = finder.findRequiredView(source, R.id.unread_messages_overlay, "field 'unreadMessagesOverlayView' and method 'hideUnreadMessagesOverlay'");
    target.unreadMessagesOverlayView = view;
    viewUnreadMessagesOverlay = view;
    // Debouncing listeners drop repeat taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideUnreadMessagesOverlay(p0);
      }
    });
    target.textUnreadMessages = finder.findRequiredViewAsType(source, R.id.text_unread_messages, "field 'textUnreadMessages'", TextView.class);
    target.buttonMatchRequest = finder.findRequiredView(source, R.id.button_match_request, "field 'buttonMatchRequest'");
    target.imagePreviewPanel = finder.findRequiredView(source, R.id.image_preview_panel, "field 'imagePreviewPanel'");
    target.imagePreview = finder.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    target.buttonSendImage = finder.findRequiredView(source, R.id.button_send_image, "field 'buttonSendImage'");
    target.shadowImagePreview = finder.findRequiredView(source, R.id.shadow_preview, "field 'shadowImagePreview'");
    target.shadowBottomPanel = finder.findRequiredView(source, R.id.shadow_bottom_panel, "field 'shadowBottomPanel'");
    // This is only a click target; the fragment keeps no field for the cancel button.
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'hideImagePreview'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideImagePreview();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_unread_overlay, "method 'hideUnreadMessagesOverlay'");
    viewButtonCloseUnreadOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideUnreadMessagesOverlay(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messagesList = null;
    target.chatBottomPanel = null;
    target.attachmentSheet = null;
    target.editMessage = null;
    target.progressView = null;
    target.unreadMessagesOverlayView = null;
    target.textUnreadMessages = null;
    target.buttonMatchRequest = null;
    target.imagePreviewPanel = null;
    target.imagePreview = null;
    target.buttonSendImage = null;
    target.shadowImagePreview = null;
    target.shadowBottomPanel = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the fragment.
    viewUnreadMessagesOverlay.setOnClickListener(null);
    viewUnreadMessagesOverlay = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonCloseUnreadOverlay.setOnClickListener(null);
    viewButtonCloseUnreadOverlay = null;

    this.target = null;
  }
}
