/*
 * Bottom dialog that asks for the plan's data size. Its setDialogView override, reached from the
 * base constructor, wires the confirm button and the root backdrop to onClick. onClick validates
 * the typed text and passes a positive number to the listener before closing. A tap on the root
 * view only dismisses.
 */
package com.garrilix.yundong.market.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ToastUtils;

public class FlowInputDialog extends BottomAnimDialog implements View.OnClickListener {

    public OnFlowConfirmListener listener;
    /**
     * Assigned in setDialogView during the super constructor. Because the field has no
     * initializer, that assignment survives once the subclass constructor continues.
     */
    public EditText flowInput;

    public FlowInputDialog(Context context) {
        super(context);
    }

    @Override
    public void setDialogView(View dialogView) {
        super.setDialogView(dialogView);

        View btn = dialogView.findViewById(R.id.openSettingTv);
        flowInput = (EditText) dialogView.findViewById(R.id.flowInputEt);
        View rootLay = dialogView.findViewById(R.id.rootView);
        btn.setOnClickListener(this);
        rootLay.setOnClickListener(this);
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.dialog_flow_total, null);
    }

    public void setListener(OnFlowConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
                dismiss();
                break;
            case R.id.openSettingTv:
                Editable editable = flowInput.getText();
                if (TextUtils.isEmpty(editable)) {
                    ToastUtils.postShortToast("请输入套餐流量！");
                } else {
                    // Text that is not a number, for example a lone ".", is treated as zero and
                    // rejected below.
                    float flow;
                    try {
                        flow = Float.parseFloat(editable.toString());
                    } catch (NumberFormatException e) {
                        flow = 0;
                    }
                    // Only strictly positive values pass: "0.5" goes on as 0.5, while "0" and "-3"
                    // show the toast and keep the dialog open for another try.
                    if (flow <= 0) {
                        ToastUtils.postShortToast("请输入大于0的套餐流量！");
                    } else {
                        if (listener != null) {
                            // The listener runs before dismiss. The dialog closes even when no
                            // listener has been set.
                            listener.onConfirm(flow);
                        }
                        dismiss();
                    }
                }
                break;
        }
    }

    public interface OnFlowConfirmListener {

        /**
         * Receives the parsed number as typed; the caller treats it as gigabytes.
         */
        void onConfirm(float flowGb);

    }
}
