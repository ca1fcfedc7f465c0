/*
 * Plain fragment base; its onDestroy override only calls the superclass.
 */
package com.telreto.android.ui.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
  @Override public void onDestroy() {
    super.onDestroy();
  }
}
