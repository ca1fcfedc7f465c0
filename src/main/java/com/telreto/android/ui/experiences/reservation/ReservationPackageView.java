/*
 * Shows one selectable package as a row inflated from XML. ButterKnife binds the child views once
 * inflation finishes. bind fills the title, description, hint and price from an EventPackageInfo
 * and keeps that object for getPackageInfo. The radio button holds the selection state that
 * callers read and set. bind and the selection methods need onFinishInflate to have run, since the
 * view fields are null until then.
 */
package com.telreto.android.ui.experiences.reservation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.experience.EventPackageInfo;

public class ReservationPackageView extends RelativeLayout {

  @BindView(R.id.text_title_package_1) TextView textTitle;
  @BindView(R.id.text_subtitle_package_1) TextView textDescription;
  @BindView(R.id.text_hint_package_1) TextView textHint;
  @BindView(R.id.radio_package_1) RadioButton radioPackage1;
  @BindView(R.id.text_price_package_1) TextView textPrice;
  private EventPackageInfo bindedPackageInfo;

  public ReservationPackageView(Context context) {
    super(context);
  }

  public ReservationPackageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding here, after the children exist, is what fills the @BindView fields; a view built in
    // code with the one-argument constructor never reaches this call.
    ButterKnife.bind(this, this);
  }

  public boolean isPackageSelected() {
    return radioPackage1.isChecked();
  }

  public void setPackageSelected(boolean isSelected) {
    radioPackage1.setChecked(isSelected);
  }

  public void bind(EventPackageInfo packageInfo) {
    this.bindedPackageInfo = packageInfo;

    textTitle.setText(MiscUtils.capWords(packageInfo.getTitle()));
    textDescription.setText(packageInfo.getDescription());
    // TextUtils.isEmpty covers null as well as an empty string, so either one hides the hint row
    // instead of leaving a blank line.
    if (TextUtils.isEmpty(packageInfo.getHint())) {
      textHint.setVisibility(GONE);
    } else {
      // The package_hint prefix and a space are added only when the hint does not already start
      // with that prefix, so a hint that already carries it is shown unchanged rather than
      // prefixed twice.
      if (packageInfo.getHint() != null && !packageInfo.getHint().startsWith(getResources().getString(R.string.package_hint))){
        textHint.setText(getResources().getString(R.string.package_hint)  + " " + packageInfo.getHint());
        textHint.setVisibility(VISIBLE);
      }else {
        textHint.setText(packageInfo.getHint());
        textHint.setVisibility(VISIBLE);
      }
    }
    // The cast truncates any fraction, so a sale price of 49.99 shows as $49.
    textPrice.setText("$" + (int)packageInfo.getSalePrice());

  }

  /**
   * Returns the object from the latest bind call, or null if bind has not run yet.
   */
  public EventPackageInfo getPackageInfo() {
    return bindedPackageInfo;
  }
}
