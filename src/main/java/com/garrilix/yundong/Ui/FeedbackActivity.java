/*
 * Collects a feedback category, free text and a contact detail, then submits them through
 * FeedbackModel. Categories arrive as a serialized list under the "FeedbackTypeList" extra; the
 * first three fill the preset buttons rb1 to rb3, each tagged with its type parsed to Integer, and
 * the first is preselected. The activity is its own listener: radio changes update selectedRb and
 * contactType, text changes refresh the character counter, and a submit click reads the selected
 * tag, validates and sends the request with the stored "sid". A successful reply opens a dialog
 * whose button closes the activity.
 */
package com.garrilix.yundong.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.model.FeedbackModel;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.BaseDialog;
import com.garrilix.yundong.View.ProgressDialog2;
import com.garrilix.yundong.listener.MessageListener;

import java.util.List;

public class FeedbackActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {
    public EditText contentEt;
    public TextView countTv;
    public EditText contactEt;
    public TextView submitTv;
    public RadioButton selectedRb;
    /**
     * Contact kind sent to the server: "1" phone, "2" QQ, "3" email, set in onCheckedChanged.
     */
    public String contactType;
    /**
     * Latest text passed to onTextChanged, read by afterTextChanged to update the counter.
     */
    public CharSequence lastContent;
    public List<HomeMeFeatures.DataBean.ListBean.FeedbackListBean> feedbackTypes;
    public ProgressDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_feedback);
        initStatusBar();
        Intent intent = getIntent();
        // Null when the intent lacks this extra; initViews then hides the category group.
        feedbackTypes = (List<HomeMeFeatures.DataBean.ListBean.FeedbackListBean>) intent.getSerializableExtra("FeedbackTypeList");
        initViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastContent = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the length against 200; for example, 37 characters gives "37/200".
        int length = lastContent.length();
        countTv.setText(length + "/" + 200);
    }

    public final boolean validateInput(Editable content, Editable contact, int type) {
        // Checks run in order (category, content, contact), and only the first failure is shown;
        // type 0 means no category is selected.
        if (type == 0) {
            ToastUtils.postShortToast("请选择反馈类别");
            return false;
        }
        if (content == null || TextUtils.isEmpty(content)) {
            ToastUtils.postShortToast("请输入您的反馈内容");
            return false;
        }
        if (contact == null || TextUtils.isEmpty(contact)) {
            ToastUtils.postShortToast("请输入您的联系方式");
            return false;
        }
        return true;
    }

    public final void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    public final void initViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        RadioGroup typeRg = (RadioGroup) findViewById(R.id.typeRg);
        RadioGroup contactTypeRg = (RadioGroup) findViewById(R.id.contactTypeRg);
        contentEt = (EditText) findViewById(R.id.feedbackContentEt);
        countTv = (TextView) findViewById(R.id.feedbackContentCountTv);
        contactEt = (EditText) findViewById(R.id.contactEt);
        submitTv = (TextView) findViewById(R.id.submitTv);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.rb3);
        // Phone is the default contact type until a contact radio button is checked.
        contactType = "1";
        contactEt.setHint("请输入手机号");

        if (feedbackTypes == null || feedbackTypes.isEmpty()) {
            typeRg.setVisibility(View.GONE);
        } else {
            typeRg.setVisibility(View.VISIBLE);
            // Only indices 0 to 2 map to buttons; later list entries get no button.
            for (int i = 0; i < feedbackTypes.size(); i++) {
                HomeMeFeatures.DataBean.ListBean.FeedbackListBean bean = feedbackTypes.get(i);
                switch (i) {
                    case 0:
                        rb1.setText(bean.getTitle());
                        // The tag holds the numeric type that onClick reads back; a non-numeric
                        // type string makes Integer.valueOf throw NumberFormatException.
                        rb1.setTag(Integer.valueOf(bean.getType()));
                        // Preselecting the first category gives a submission a type even if the
                        // user never taps a category.
                        selectedRb = rb1;
                        rb1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rb2.setText(bean.getTitle());
                        rb2.setTag(Integer.valueOf(bean.getType()));
                        rb2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rb3.setText(bean.getTitle());
                        rb3.setTag(Integer.valueOf(bean.getType()));
                        rb3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        back.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        // Both groups share one listener; onCheckedChanged tells them apart by the checked id.
        typeRg.setOnCheckedChangeListener(this);
        contactTypeRg.setOnCheckedChangeListener(this);
        contentEt.addTextChangedListener(this);
    }

    public final void submitFeedback(int type, String content, String contactType, String contact) {
        // Stored in a field so either request callback can dismiss it.
        loadingDialog = new ProgressDialog2(this, "正在提交...", true, true);
        new FeedbackModel(new MessageListener() {
            @Override
            public void onRequestFailed(String msg) {
                // Skips the toast and dialog work if the activity is already closing when the
                // failure arrives.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                ToastUtils.postShortToast("网络连接失败，请重试...");
                loadingDialog.dismiss();
            }

            // Only code 200 arrives here; other codes reach onRequestFailed.
            @Override
            public void onReply(int errorCode, String errorMsg) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                showSuccessDialog();
            }
        }).submitFeedback(SpUtils.getString("sid", this), type + "", content, contactType, contact);
    }

    public final void showSuccessDialog() {
        final BaseDialog dialog = new BaseDialog(this, false);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.dialog_feedback_success, null);
        Button backBtn = view.findViewById(R.id.exitBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCustomView(view);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.contactTypeRb1:
                contactType = "1";
                contactEt.setHint("请输入您的手机号");
                // Phone and QQ numbers are limited to a numeric keyboard.
                contactEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.contactTypeRb2:
                contactEt.setHint("请输入您的QQ号");
                contactType = "2";
                contactEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.contactTypeRb3:
                contactEt.setHint("请输入您的邮箱");
                contactType = "3";
                contactEt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case R.id.rb1:
                // Picks the button by child position, so rb1 to rb3 must stay the first three
                // children of typeRg in that order.
                selectedRb = (RadioButton) group.getChildAt(0);
                break;
            case R.id.rb2:
                selectedRb = (RadioButton) group.getChildAt(1);
                break;
            case R.id.rb3:
                selectedRb = (RadioButton) group.getChildAt(2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submitTv:
                // no category available means type 0, which validation rejects
                int type = selectedRb != null ? (Integer) selectedRb.getTag() : 0;
                Editable content = contentEt.getText();
                Editable contact = contactEt.getText();
                if (validateInput(content, contact, type)) {
                    // Text is turned into Strings only after validation passes, using the
                    // contactType last chosen.
                    submitFeedback(type, content.toString(), contactType, contact.toString());
                }
                break;
        }
    }
}
