/*
 * Connects ExperienceDetailsActivity's view fields and handler methods to the views in its layout,
 * and later undoes that link. The constructor looks up each view by id in source through the
 * Finder, stores it in the activity's field (cast where the field needs a specific type), and
 * attaches click or touch listeners that call the activity's methods. Views that carry a listener
 * are also kept in private fields so that unbind can remove those listeners after the activity's
 * fields are nulled. Each instance binds one target once, and unbind may then be called only once.
 */
package com.telreto.android.ui.experiences;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ExperienceDetailsActivity_ViewBinding<T extends ExperienceDetailsActivity> implements Unbinder {
  /**
   * Activity receiving the views and callbacks; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * The private View fields exist only for views with a listener, so unbind can detach it. The
   * invite buttons, comments target and main content have no activity field at all, so these
   * fields are the only references this object keeps to them.
   */
  private View eventInfoHeaderView;

  private View eventHeaderImageView;

  private View buttonReserveView;

  private View buttonInterestedView;

  private View buttonNotInterestedView;

  private View textEventDescriptionView;

  private View listImagesView;

  private View buttonEditReservationView;

  private View buttonCancelReservationView;

  private View buttonOpenGroupView;

  private View inviteFacebookView;

  private View inviteTwitterView;

  private View inviteEmailView;

  private View inviteSmsView;

  private View commentsTouchTargetView;

  private View mainContentView;

  /**
   * Each findRequired call throws with the quoted field or method description if the id is missing
   * from source. The AsType and castView calls also throw if the view is not of the requested
   * class, so a layout lacking any of these ids or types cannot be bound.
   */
  public ExperienceDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Temporary reused for every view that needs both a field and a listener, so both get the same
    // instance.
    View view;
    target.appBar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The header is kept as a plain View, so no cast is done for it.
    view = finder.findRequiredView(source, R.id.event_header, "field 'eventInfoHeader' and method 'onTouchHandler'");
    target.eventInfoHeader = view;
    eventInfoHeaderView = view;
    // The touch listener returns onTouchHandler's result, so the activity decides whether the
    // touch is consumed. The same handler also serves the image list and the main content, and p0
    // tells it which view was touched.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
    target.toolbarOverlay = finder.findRequiredView(source, R.id.toolbar_overlay, "field 'toolbarOverlay'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'eventHeaderImage' and method 'onImageClick'");
    // The view is looked up once and then cast, so the field and the click listener refer to the
    // same object.
    target.eventHeaderImage = finder.castView(view, R.id.backdrop, "field 'eventHeaderImage'", ImageView.class);
    eventHeaderImageView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // quick double tap calls onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.textEventName = finder.findRequiredViewAsType(source, R.id.text_event_name_header, "field 'textEventName'", TextView.class);
    target.textEventPrice = finder.findRequiredViewAsType(source, R.id.text_event_price, "field 'textEventPrice'", TextView.class);
    view = finder.findRequiredView(source, R.id.button_reserve, "field 'buttonReserve' and method 'onClickReserve'");
    target.buttonReserve = finder.castView(view, R.id.button_reserve, "field 'buttonReserve'", Button.class);
    buttonReserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReserve();
      }
    });
    view = finder.findRequiredView(source, R.id.button_interested, "field 'buttonInterested' and method 'onClickInterestedClick'");
    target.buttonInterested = finder.castView(view, R.id.button_interested, "field 'buttonInterested'", Button.class);
    buttonInterestedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterestedClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_not_interested, "field 'buttonNotInterested' and method 'onClickNotInterestedClick'");
    // Unlike the reserve and interested buttons, this one must be an ImageButton, or castView
    // throws.
    target.buttonNotInterested = finder.castView(view, R.id.button_not_interested, "field 'buttonNotInterested'", ImageButton.class);
    buttonNotInterestedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotInterestedClick();
      }
    });
    view = finder.findRequiredView(source, R.id.text_event_description, "field 'textEventDescription' and method 'onClickDescription'");
    target.textEventDescription = finder.castView(view, R.id.text_event_description, "field 'textEventDescription'", TextView.class);
    textEventDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDescription();
      }
    });
    target.textEventDates = finder.findRequiredViewAsType(source, R.id.text_event_dates, "field 'textEventDates'", TextView.class);
    target.textEventDaysCount = finder.findRequiredViewAsType(source, R.id.text_event_days_count, "field 'textEventDaysCount'", TextView.class);
    // This field is filled from the players section title id, not from a dedicated text id.
    target.textEventPlayers = finder.findRequiredViewAsType(source, R.id.text_players_section_title, "field 'textEventPlayers'", TextView.class);
    target.textEventComments = finder.findRequiredViewAsType(source, R.id.text_event_comments, "field 'textEventComments'", TextView.class);
    target.textEventUnreadComments = finder.findRequiredViewAsType(source, R.id.text_event_comments_subtitle, "field 'textEventUnreadComments'", TextView.class);
    // The four image fields take plain Views, so any view type in the layout is accepted.
    target.imageEventPlace = finder.findRequiredView(source, R.id.image_event_place, "field 'imageEventPlace'");
    target.imageEventPlayers = finder.findRequiredView(source, R.id.image_event_players, "field 'imageEventPlayers'");
    target.imageEventComments = finder.findRequiredView(source, R.id.image_event_comments, "field 'imageEventComments'");
    target.imageEventDate = finder.findRequiredView(source, R.id.image_event_date, "field 'imageEventDate'");
    target.listPlayers = finder.findRequiredViewAsType(source, R.id.list_players, "field 'listPlayers'", RecyclerView.class);
    // The image list is both stored as a RecyclerView and given the shared touch handler.
    view = finder.findRequiredView(source, R.id.list_images, "field 'listImages' and method 'onTouchHandler'");
    target.listImages = finder.castView(view, R.id.list_images, "field 'listImages'", RecyclerView.class);
    listImagesView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
    target.buttonsView = finder.findRequiredViewAsType(source, R.id.interested_reserve_buttons_view, "field 'buttonsView'", LinearLayout.class);
    target.progressLoading = finder.findRequiredView(source, R.id.progress_loading, "field 'progressLoading'");
    target.coursesList = finder.findRequiredViewAsType(source, R.id.courses_list, "field 'coursesList'", LinearLayout.class);
    // Edit, cancel and open-group are stored as plain Views, so the layout may use any clickable
    // view type for them.
    view = finder.findRequiredView(source, R.id.button_edit_reservation, "field 'buttonEditReservation' and method 'onClickEditReservation'");
    target.buttonEditReservation = view;
    buttonEditReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditReservation();
      }
    });
    view = finder.findRequiredView(source, R.id.button_cancel_reservation, "field 'buttonCancelReservation' and method 'onClickCancelReservation'");
    target.buttonCancelReservation = view;
    buttonCancelReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelReservation();
      }
    });
    view = finder.findRequiredView(source, R.id.button_open_group, "field 'buttonOpenGroup' and method 'onClickGroupOpen'");
    target.buttonOpenGroup = view;
    buttonOpenGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroupOpen();
      }
    });
    target.bottomSheet = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.textRemainingBalanceDate = finder.findRequiredViewAsType(source, R.id.text_remaining_balance_date, "field 'textRemainingBalanceDate'", TextView.class);
    // All four invite buttons call onInviteButtonClick and pass the clicked view, so the activity
    // has to tell them apart from that argument.
    view = finder.findRequiredView(source, R.id.button_invite_facebook, "method 'onInviteButtonClick'");
    inviteFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_twitter, "method 'onInviteButtonClick'");
    inviteTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_email, "method 'onInviteButtonClick'");
    inviteEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_sms, "method 'onInviteButtonClick'");
    inviteSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    // Method-only binding: the comments area has no activity field, only a debounced click.
    view = finder.findRequiredView(source, R.id.comments_touch_target, "method 'onClickComments'");
    commentsTouchTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComments();
      }
    });
    // The main content forwards its touches to the same onTouchHandler used by the header and the
    // image list.
    view = finder.findRequiredView(source, R.id.main_content, "method 'onTouchHandler'");
    mainContentView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or a call after a failed construction never stored the target, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBar = null;
    target.toolbar = null;
    target.eventInfoHeader = null;
    target.toolbarOverlay = null;
    target.eventHeaderImage = null;
    target.textEventName = null;
    target.textEventPrice = null;
    target.buttonReserve = null;
    target.buttonInterested = null;
    target.buttonNotInterested = null;
    target.textEventDescription = null;
    target.textEventDates = null;
    target.textEventDaysCount = null;
    target.textEventPlayers = null;
    target.textEventComments = null;
    target.textEventUnreadComments = null;
    target.imageEventPlace = null;
    target.imageEventPlayers = null;
    target.imageEventComments = null;
    target.imageEventDate = null;
    target.listPlayers = null;
    target.listImages = null;
    target.buttonsView = null;
    target.progressLoading = null;
    target.coursesList = null;
    target.buttonEditReservation = null;
    target.buttonCancelReservation = null;
    target.buttonOpenGroup = null;
    target.bottomSheet = null;
    target.textRemainingBalanceDate = null;

    // The listeners are removed after the activity fields are nulled. This works because the
    // private fields still hold the views.
    eventInfoHeaderView.setOnTouchListener(null);
    eventInfoHeaderView = null;
    eventHeaderImageView.setOnClickListener(null);
    eventHeaderImageView = null;
    buttonReserveView.setOnClickListener(null);
    buttonReserveView = null;
    buttonInterestedView.setOnClickListener(null);
    buttonInterestedView = null;
    buttonNotInterestedView.setOnClickListener(null);
    buttonNotInterestedView = null;
    textEventDescriptionView.setOnClickListener(null);
    textEventDescriptionView = null;
    listImagesView.setOnTouchListener(null);
    listImagesView = null;
    buttonEditReservationView.setOnClickListener(null);
    buttonEditReservationView = null;
    buttonCancelReservationView.setOnClickListener(null);
    buttonCancelReservationView = null;
    buttonOpenGroupView.setOnClickListener(null);
    buttonOpenGroupView = null;
    inviteFacebookView.setOnClickListener(null);
    inviteFacebookView = null;
    inviteTwitterView.setOnClickListener(null);
    inviteTwitterView = null;
    inviteEmailView.setOnClickListener(null);
    inviteEmailView = null;
    inviteSmsView.setOnClickListener(null);
    inviteSmsView = null;
    commentsTouchTargetView.setOnClickListener(null);
    commentsTouchTargetView = null;
    mainContentView.setOnTouchListener(null);
    mainContentView = null;

    // Marks this binding as cleared, so any later unbind call throws.
    this.target = null;
  }
}
