/*
 * Profile screen that shows read-only identity data and editable email, phone and address, all
 * taken from the static PersonInfoParams fields. On save, the edits are normalised and
 * length-checked, then sent with updateBaseInfo using this activity as the callback. A successful
 * reply copies the submitted values back into PersonInfoParams, so later screens and reopened
 * copies of this one show them. The RESULT_ACTIVITY extra makes both back paths open MainActivity
 * before finishing.
 */
package com.syrirex.GansuSI.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.UpdateBaseInfoBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.HttpUtils;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalInfoActivity extends _BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, BaseCallback<UpdateBaseInfoBean> {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;


    @ViewInject(R.id.tvUserSex)
    private TextView tvUserSex;

    @ViewInject(R.id.tvUserInfoPersonalNum)
    private TextView tvUserInfoPersonalNum;

    @ViewInject(R.id.tvLiveAreaName)
    private TextView tvLiveAreaName;

    @ViewInject(R.id.tvUserIDNum)
    private TextView tvUserIDNum;

    @ViewInject(R.id.etEmail)
    private EditText etEmail;
    @ViewInject(R.id.etUserPhoneNum)
    private EditText etUserPhoneNum;
    @ViewInject(R.id.etContactAddress)
    private EditText etContactAddress;

    @ViewInject(R.id.ivUserOfficeCopyPhoto)
    private ImageView ivUserOfficeCopyPhoto;
    @ViewInject(R.id.ivCurrentLine1)
    private ImageView ivCurrentLine1;
    @ViewInject(R.id.ivCurrentLine2)
    private ImageView ivCurrentLine2;
    @ViewInject(R.id.ivCurrentLine3)
    private ImageView ivCurrentLine3;

    /**
     * Set from the boolean extra "RESULT_ACTIVITY"; it defaults to false when the extra is absent.
     */
    private boolean ifFromResultActivity = false;
    /**
     * These hold the values last sent to the server; onSuccess copies them into PersonInfoParams,
     * so they must still hold the submitted text when the reply arrives.
     */
    private String et_email = "";
    private String et_phoneNum = "";
    private String et_address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        ViewUtils.inject(this);
        tv_title.setText("个人信息");

        ifFromResultActivity = getIntent().getBooleanExtra("RESULT_ACTIVITY", false);

        etEmail.setOnClickListener(this);
        etContactAddress.setOnClickListener(this);
        etUserPhoneNum.setOnClickListener(this);

        etEmail.setOnFocusChangeListener(this);
        etContactAddress.setOnFocusChangeListener(this);
        etUserPhoneNum.setOnFocusChangeListener(this);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the result flow, MainActivity is opened first and then this
                // screen is finished.
                if (ifFromResultActivity) {
                    switchActivity(MainActivity.class);
                    defaultFinish();
                } else {
                    defaultFinish();
                }

            }
        });

        // facePhoto is the bitmap cached by MainActivity's model photo request; if it was never
        // loaded, the view is given null.
        ivUserOfficeCopyPhoto.setImageBitmap(PersonInfoParams.facePhoto);
        tvUserName.setText(PersonInfoParams.p_name);
        tvUserSex.setText(PersonInfoParams.sex);
        tvUserIDNum.setText(PersonInfoParams.p_id);
        // Appending "" turns the value into a String before it is passed to setText.
        tvUserInfoPersonalNum.setText(PersonInfoParams.sysNo + "");
        tvLiveAreaName.setText(PersonInfoParams.liveAreaName);

        etEmail.setText(PersonInfoParams.email);
        etUserPhoneNum.setText(PersonInfoParams.telephone);
        etContactAddress.setText(PersonInfoParams.liveAddr);
    }

    @OnClick(R.id.btnSaveInfo)
    public void saveInfos(View v) {
        //检测网络
        if (!HttpUtils.isConnectInternet(getApplicationContext())) {
            showToast("网络异常，请检查网络");
        } else {
            //check数据合规
            et_email = etEmail.getText().toString().trim().replaceAll(" ", "");
            et_phoneNum = etUserPhoneNum.getText().toString().trim().replaceAll(" ", "");
            et_address = etContactAddress.getText().toString().trim().replaceAll(" ", "");
            //电子邮箱
            if (!TextUtils.isEmpty(et_email)) {
                if (et_email.length() > 30 || et_email.length() < 10) {
                    showToast("邮箱最多30位字符；最少10位");
                    return;
                }
                if (!MyUtils.isEmail(et_email)) {
                    showToast("邮箱格式不正确");
                    return;
                }
            }
            if (!TextUtils.isEmpty(et_phoneNum)) {
                if (et_phoneNum.length() > 13 || et_phoneNum.length() < 6) {
                    showToast("联系电话最多13位字符；最少6位字符");
                    return;
                }
            }
            if (!TextUtils.isEmpty(et_address)) {
                if (et_address.length() > 30 || et_address.length() < 6) {
                    showToast("地址最多30位字符；最少6位字符");
                    return;
                }
            }

            // The loading dialog is closed by onComplete whatever the outcome.
            showLoadingDialog();
            APIService.getInstance().updateBaseInfo(PersonInfoParams.p_name, PersonInfoParams.p_id,
                    et_email, et_phoneNum, et_address, this);
        }

    }

    /**
     * The clear buttons only empty the field; nothing is sent until save is pressed.
     */
    @OnClick(R.id.yx_1)
    public void clearEmail(View v) {
        etEmail.setText("");
    }

    @OnClick(R.id.lxdh_1)
    public void clearPhoneNum(View v) {
        etUserPhoneNum.setText("");
    }

    @OnClick(R.id.lxdz_1)
    public void clearAddress(View v) {
        etContactAddress.setText("");
    }

    /**
     * Tapping a field asks MyUtils to show the soft keyboard for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etEmail:
                MyUtils.showInputMethod(this, etEmail);
                break;
            case R.id.etContactAddress:
                MyUtils.showInputMethod(this, etContactAddress);
                break;
            case R.id.etUserPhoneNum:
                MyUtils.showInputMethod(this, etUserPhoneNum);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etEmail:
                if (etEmail.hasFocus()) {
                    ivCurrentLine1.setVisibility(View.VISIBLE);
                } else {
                    ivCurrentLine1.setVisibility(View.GONE);
                }

                break;
            case R.id.etContactAddress:
                if (etContactAddress.hasFocus()) {
                    ivCurrentLine3.setVisibility(View.VISIBLE);
                } else {
                    ivCurrentLine3.setVisibility(View.GONE);
                }

                break;
            case R.id.etUserPhoneNum:
                if (etUserPhoneNum.hasFocus()) {
                    ivCurrentLine2.setVisibility(View.VISIBLE);
                } else {
                    ivCurrentLine2.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ifFromResultActivity) {
            switchActivity(MainActivity.class);
            defaultFinish();
        } else {
            defaultFinish();
        }
    }

    @Override
    public void onSuccess(String method, UpdateBaseInfoBean result, String headerMsg) {
        // The shared state is updated only after the server accepts the change, using the values
        // captured at submit time.
        PersonInfoParams.email = et_email;
        PersonInfoParams.telephone = et_phoneNum;
        PersonInfoParams.liveAddr = et_address;
        showToast("信息保存成功");
    }

    @Override
    public void onFailure(String method, int errorNo, String strMsg) {
        // The server message is shown as is, and PersonInfoParams keeps its old values.
        showToast(strMsg);
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void onComplete() {
        disProDialog();
    }
}
