/*
 * Bottom dialog offering to start the plan setup. A tap on openSettingTv calls the listener and
 * then dismisses; a tap on the root view only dismisses. Its views are wired in setDialogView,
 * which the base constructor calls.
 */
package com.garrilix.yundong.market.dialog;

import android.content.Context;
import android.view.View;

import com.garrilix.yundong.R;

public class SettingFlowDialog extends BottomAnimDialog implements View.OnClickListener {

    public OnSettingOpenListener listener;

    public SettingFlowDialog(Context context) {
        super(context);
    }

    @Override
    public void setDialogView(View dialogView) {
        super.setDialogView(dialogView);

        View btn = dialogView.findViewById(R.id.openSettingTv);
        View rootLay = dialogView.findViewById(R.id.rootView);
        btn.setOnClickListener(this);
        rootLay.setOnClickListener(this);
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.dialog_setting_flow, null);
    }


    public void setListener(OnSettingOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                dismiss();
                break;
            case R.id.openSettingTv:
                // The dialog closes after the button tap whether or not a listener is set, so the
                // listener must open any next screen itself.
                if (listener != null) {
                    listener.onSettingOpen();
                }
                dismiss();
                break;
        }
    }

    public interface OnSettingOpenListener {

        void onSettingOpen();

    }
}
