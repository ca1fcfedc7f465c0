/*
 * Shows a titled group of buttons with the current player count preselected. Once the user taps
 * one, it reports the chosen index to the fragment whose tag is in the arguments and then closes.
 * The count, the label resource and the title all travel in the arguments bundle, so
 * onCreateDialog can rebuild the same dialog from them.
 */
package com.telreto.android.ui.match;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;
import com.telreto.android.ui.widget.MaterialButtonGroup;

public class SetPlayersDialog extends DialogFragment implements MaterialButtonGroup.OnGroupButtonSelectionListener {

    private MaterialButtonGroup group;
    private View dialogView;
    /**
     * Set on the first selection so that further taps during the delay before dismissal are
     * ignored.
     */
    private boolean isFinishing = false;
    private Handler handler = new Handler();

    public static void show(FragmentManager fm, int playersCount, int labelsResId, String title, String parentFragmentTag) {
        SetPlayersDialog dialog = new SetPlayersDialog();
        Bundle args = new Bundle();
        args.putInt("PLAYER_COUNT", playersCount);
        args.putInt("LABELS", labelsResId);
        args.putString("DIALOG_TITLE", title);
        args.putString("PARENT_FRAGMENT_TAG", parentFragmentTag);
        dialog.setArguments(args);
        dialog.show(fm, "DIALOG_SET_PLAYERS");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int playersCount = getArguments().getInt("PLAYER_COUNT");
        int labelsResId = getArguments().getInt("LABELS");
        String title = getArguments().getString("DIALOG_TITLE");
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_match_players, null);
        group = (MaterialButtonGroup) dialogView.findViewById(R.id.players_group);
        group.setLabels(labelsResId);
        // The count is passed in as the selected item, and the selection index is later reported
        // as onPlayersSet's count, so in this dialog the index and the count are the same number.
        group.setSelectedItem(playersCount);
        group.setListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title).titleColor(getActivity().getResources().getColor(R.color.primary));
        builder.customView(dialogView, false);
        return builder.build();
    }

    @Override
    public void onGroupButtonSelected(MaterialButtonGroup groupView, final int selectionIndex) {
        if (isFinishing) return;
        isFinishing = true;
        // The callback and the dismissal run 100 milliseconds after the tap, posted on the group
        // view. The fragment is looked up only then, and a fragment that does not implement the
        // listener gets no call, though the dialog still closes.
        group.postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment parentFragment = getFragmentManager().findFragmentByTag(
                        getArguments().getString("PARENT_FRAGMENT_TAG"));
                if (parentFragment instanceof SetPlayersDialogListener) {
                    ((SetPlayersDialogListener) parentFragment).onPlayersSet(selectionIndex);
                }
                dismiss();
            }
        }, 100);
    }

    public interface SetPlayersDialogListener {
        void onPlayersSet(int playersCount);
    }
}
