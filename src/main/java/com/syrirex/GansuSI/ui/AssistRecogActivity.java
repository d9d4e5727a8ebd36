/*
 * Looks up an insured person by ID-card number and shows one of two results, depending on whether
 * that person has already passed face recognition. If they have, the stored recognition record is
 * shown. If not, a button is unlocked that opens AssistRecogPhotoActivity with their name, ID
 * number and system number. A query click clears earlier results and calls
 * APIService.getIdentifySuccess with this activity as the callback. The BaseCallback methods then
 * fill the views, set isEnabled and restyle the assist button, and onComplete closes the loading
 * dialog. The static instance field lets the photo screen close this one after a successful
 * recognition.
 */
package com.syrirex.GansuSI.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.GetIdentifySuccessBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AssistRecogActivity extends _BaseActivity implements View.OnClickListener, BaseCallback<GetIdentifySuccessBean> {

    @ViewInject(R.id.tv_title)  private TextView tv_title;
    @ViewInject(R.id.ll_back)   private LinearLayout ll_back;
    @ViewInject(R.id.et_insured_pid)    private EditText et_insured_pid;
    @ViewInject(R.id.iv_clear)  private ImageView iv_clear;
    @ViewInject(R.id.btn_query_insured) private Button btn_query_insured;
    @ViewInject(R.id.btn_to_assist)     private Button btn_to_assist;
    @ViewInject(R.id.tv_msg)    private TextView tv_msg;

    @ViewInject(R.id.rv_info)   private RelativeLayout rv_info;
    @ViewInject(R.id.tvInsuredInfoName)     private TextView tvInsuredInfoName;
    @ViewInject(R.id.tvInsuredInfoPid)      private TextView tvInsuredInfoPid;
    @ViewInject(R.id.tvInsuredInfoSys)      private TextView tvInsuredInfoSys;
    @ViewInject(R.id.tvInsuredInfoOperator) private TextView tvInsuredInfoOperator;
    @ViewInject(R.id.tvInsuredInfoTime)     private TextView tvInsuredInfoTime;

    private String insuredPid;
    private String insuredName;
    private String insuredSysNo;

    /**
     * Set in onCreate and nulled in onDestroy; AssistRecogPhotoActivity reads it to finish this
     * screen once forced recognition succeeds.
     */
    public static AssistRecogActivity instance;
    /**
     * Whether the assist button may be used; it starts false, so the button stays disabled until a
     * query reports a person without face recognition.
     */
    private volatile boolean isEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_recog);
        ViewUtils.inject(this);
        instance = this;
        initUI();
    }

    private void initUI() {
        tv_title.setText(getString(R.string.assist_recog));
        btn_query_insured.setOnClickListener(this);
        btn_to_assist.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        setAssistButtonStatus(isEnabled);

        // 输入框焦点改变监听器
        et_insured_pid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_clear.setVisibility(View.VISIBLE);//有焦点
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies the state passed in rather than the field. It does nothing while the activity is
     * finishing, so no views are touched on the way out. The disabled look swaps the common button
     * drawable for a plain gray background.
     */
    private void setAssistButtonStatus(boolean isEnabled) {
        if (isFinishing()) return;
        if (isEnabled) {
            btn_to_assist.setBackgroundResource(R.drawable.bt_common);
            btn_to_assist.setEnabled(true);
        } else {
            btn_to_assist.setBackgroundResource(R.color.gray_light_new);
            btn_to_assist.setEnabled(false);
        }
    }

    /**
     * Joins insurance names with commas, e.g. ["A","B","C"] gives "A,B,C", with no trailing comma
     * because the separator is only added before the last index. A null or empty list returns
     * null, which leaves the text view empty.
     */
    private String getSysNameInfo(List<String> insuranceList) {
        if (insuranceList == null || insuranceList.size() == 0) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < insuranceList.size(); i++) {
            sb.append(insuranceList.get(i));
            if (i < insuranceList.size() - 1) sb.append(",");
        }
        return sb.toString();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                defaultFinish();
                break;
            case R.id.iv_clear:
                et_insured_pid.setText("");
                break;
            case R.id.btn_query_insured:
                // Clears first, before reading the input, so a name and system number from an
                // earlier query cannot be passed on if this query fails.
                clearInfo();
                insuredPid = et_insured_pid.getText().toString().trim();
                if (TextUtils.isEmpty(insuredPid)) {
                    showShortToast("请输入身份证号码");
                } else {
                    showLoadingDialog();
                    // The result comes back through onSuccess, onFailure or onError, each followed
                    // by onComplete, which closes the loading dialog and hides the keyboard.
                    APIService.getInstance().getIdentifySuccess(insuredPid, this);
                }
                break;
            case R.id.btn_to_assist:
                // insuredSysNo is only set by a successful query for a person not yet recognised,
                // and clearInfo resets it before each query, so this stops the photo screen
                // opening without a number.
                if (TextUtils.isEmpty(insuredSysNo)) {
                    showToast("参保人个人编号为空，请重新查询");
                    return;
                }
                // These keys must match the getStringExtra names read in
                // AssistRecogPhotoActivity.onCreate.
                Bundle b = new Bundle();
                b.putString("insuredName", insuredName);
                b.putString("insuredPid", insuredPid);
                b.putString("insuredSysNo", insuredSysNo);
                openActivity(AssistRecogPhotoActivity.class, b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String method, GetIdentifySuccessBean result, String message) {
        if (result == null) return;

        // Type 1 means recognition is already done: show the stored record and keep the assist
        // button off. Any other type stores the name and number for the assist step and enables
        // the button.
        if (result.getType() == 1)  { // 已人脸识别
            isEnabled = false;
            showSuccessInfo(result);
        } else { // 未人脸识别
            insuredName = result.getName();
            // Concatenating with an empty string turns the number into the String that is put into
            // the intent extras.
            insuredSysNo = result.getSysNo() + "";
            isEnabled = true;
            showMsg(result.getName()+ "  " +insuredPid);
        }
        setAssistButtonStatus(isEnabled);
    }

    @Override
    public void onFailure(String method, int errorNo, String errorMsg) {
        // Failure and error both disable the button and show the server text in tv_msg, so no
        // assist step can start for a person who was not confirmed.
        isEnabled = false;
        showMsg(errorMsg);
        setAssistButtonStatus(isEnabled);
    }

    @Override
    public void onError(String result) {
        isEnabled = false;
        showMsg(result);
        setAssistButtonStatus(isEnabled);
    }

    @Override
    public void onComplete() {
        disProDialog();
        hideActivitySoftKeyboard(this);
    }

    private void showSuccessInfo(GetIdentifySuccessBean bean) {
        if (bean == null) return;

        tvInsuredInfoName.setText(bean.getName());
        tvInsuredInfoPid.setText(insuredPid);
        tvInsuredInfoSys.setText(getSysNameInfo(bean.getInsuranceList()));
        tvInsuredInfoOperator.setText(bean.getCreateOperator());
        tvInsuredInfoTime.setText(MyUtils.longToStrng(bean.getIdentifyDate(), true));
        rv_info.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both result areas and forgets the name and system number. insuredPid is left alone
     * because the caller overwrites it right after this call.
     */
    private void clearInfo() {
        tv_msg.setText(null);
        tv_msg.setVisibility(View.GONE);

        rv_info.setVisibility(View.GONE);

        insuredName = null;
        insuredSysNo = null;
    }

    private void showMsg(String msg) {
        if (isFinishing()) return;
        tv_msg.setVisibility(View.VISIBLE);
        tv_msg.setText(msg);
    }

    /**
     * 收起键盘
     */
    private void hideActivitySoftKeyboard(Activity activity) {
        // Hides the keyboard using the window token of the view that currently has focus; this
        // runs after every query completes.
        if (isFinishing()) return;
        InputMethodManager mInputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
