/*
 * Dialog fragment with no content of its own and a click handler that ignores clicks.
 */
package com.garrilix.yundong.dialog.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class EmptyDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
