/*
 * Signs in either an insured person, with name and ID number, or an operator, who also needs a
 * password. The radio group picks the type, and changeView shows or hides the password fields and
 * saves the choice. insurdLogin checks the inputs before userLogin sends the login request.
 * onSuccess then chains a base-info request; once that reply fills PersonInfoParams, the entered
 * values are saved and MainActivity opens with the password. Failures and errors hide the loading
 * dialog and show the server message.
 */
package com.syrirex.GansuSI.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.LoginBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.CacheParams;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.HttpUtils;
import com.syrirex.GansuSI.uitls.SPUtils;
import com.syrirex.GansuSI.view.SettingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class LoginActivity extends _BaseActivity implements BaseCallback {
    /**
     * Hold the last entered or loaded credentials; onSuccess and saveInfo read them after the
     * request returns, so they must stay as insurdLogin set them.
     */
    private String name, idcard, pwd;
    @ViewInject(R.id.etLoginName)
    private EditText etLoginName;
    @ViewInject(R.id.etLoginId)
    private EditText etLoginId;
    @ViewInject(R.id.etLoginPwd)
    private EditText etLoginPwd;
    @ViewInject(R.id.etLoginForgetpwd)
    private TextView etLoginForgetpwd;

    /**
     * At most one settings dialog is kept, because the config button replaces any earlier one.
     */
    private SettingDialog serverSettingDlg = null;

    @ViewInject(R.id.cb_remember_pwd)
    private CheckBox cbRememberPwd;
    @ViewInject(R.id.loginButton)
    private Button loginButton;
    @ViewInject(R.id.configButton)
    private Button configButton;

    @ViewInject(R.id.textView13)
    private TextView tvPwd;

    @ViewInject(R.id.rb_insured)
    private RadioButton rbInsured;
    @ViewInject(R.id.rb_operator)
    private RadioButton rbOperator;
    @ViewInject(R.id.rg_type)
    private RadioGroup rgType;

    @ViewInject(R.id.ll_insured)
    private LinearLayout llInsured;
    @ViewInject(R.id.ll_about_pwd)
    private LinearLayout llAboutPwd;

    /**
     * Text of the insured type; it is also the stored personType value and the marker that selects
     * loginType 0.
     */
    private String DEFAULT_TYPE = "参保人";
    private String mCurrentType = DEFAULT_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        APIService.getInstance().cancelAll();
        ViewUtils.inject(this);

        name = SPUtils.getInstance().getString("username");
        idcard = SPUtils.getInstance().getString("idcard");
        pwd = SPUtils.getInstance().getString("pwd");
        etLoginName.setText(name);
        etLoginId.setText(idcard);

        // The password is refilled only when remember was ticked; otherwise saveInfo stored an
        // empty one.
        boolean pwdStatus = SPUtils.getInstance().getBoolean("pwdStatus");
        if (pwdStatus) {
            cbRememberPwd.setChecked(true);
            etLoginPwd.setText(pwd);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show a notice and send nothing.
                if (!HttpUtils.isConnectInternet(getApplicationContext())) {
                    showNoticeDlg("网络异常，请检查网络");
                    return;
                }
                insurdLogin();
            }
        });
        configButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The old dialog is dismissed first, so two settings dialogs never stack.
                if (null != serverSettingDlg) {
                    if (serverSettingDlg.isShowing()) {
                        serverSettingDlg.dismiss();
                    }
                    serverSettingDlg = null;
                }
                serverSettingDlg = new SettingDialog(LoginActivity.this);
                serverSettingDlg.show();
            }
        });
        etLoginForgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDlg(getString(R.string.login_forget_pwd_notice));
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id keeps the previous type, and changeView still runs.
                switch (checkedId) {
                    case R.id.rb_insured:
                        mCurrentType = DEFAULT_TYPE;
                        break;
                    case R.id.rb_operator:
                        mCurrentType = "经办人";
                        break;
                }
                changeView(mCurrentType);
            }
        });

        // Restores the type chosen last time; any stored value other than the insured text selects
        // operator.
        String lastUser = SPUtils.getInstance().getString("personType", DEFAULT_TYPE);
        if (DEFAULT_TYPE.equals(lastUser)) {
            rbInsured.setChecked(true);
        } else {
            rbOperator.setChecked(true);
        }

        // Runs whether or not the check above changed anything, so the field visibility matches
        // mCurrentType.
        changeView(mCurrentType);
    }

    private void changeView(String type) {
        // Every switch is saved, so the next launch restores it even without a login.
        SPUtils.getInstance().put("personType", type);

        if (DEFAULT_TYPE.equals(type)) {
            tvPwd.setVisibility(View.GONE);
            etLoginPwd.setVisibility(View.GONE);
            llAboutPwd.setVisibility(View.GONE);
        } else {
            tvPwd.setVisibility(View.VISIBLE);
            etLoginPwd.setVisibility(View.VISIBLE);
            llAboutPwd.setVisibility(View.VISIBLE);
        }
    }

    private void insurdLogin() {
        // Old person data is cleared before validation, even when a check below then stops the
        // login.
        PersonInfoParams.clearInfo();
        name = etLoginName.getText().toString();
        idcard = etLoginId.getText().toString();
        pwd = etLoginPwd.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
            showNoticeDlg("姓名或者证件号码不能为空");
            return;
        }
        // Only the plain space character is checked; other whitespace passes.
        if (name.contains(" ")) {
            showNoticeDlg("非法姓名,请不要输入空格");
            return;
        }
        if (idcard.contains(" ")) {
            showNoticeDlg("非法身份证号,请不要输入空格");
            return;
        }

        // Insured logins skip the password checks, but their password text is still sent as
        // entered, possibly empty.
        if (!DEFAULT_TYPE.equals(mCurrentType)) {
            //经办人需要输入密码
            if (TextUtils.isEmpty(pwd)) {
                showNoticeDlg("密码不能为空");
                return;
            }
            if (pwd.contains(" ")) {
                showNoticeDlg("密码含有非法字符空格");
                return;
            }
        }

        // Upper-casing turns a lower-case x in the ID into X; this upper-cased value is also what
        // saveInfo stores.
        idcard = idcard.toUpperCase();

        // 0 means insured and 1 means operator.
        int loginType = DEFAULT_TYPE.equals(mCurrentType) ? 0 : 1;
        userLogin(name, idcard, pwd, loginType);
    }

    private void userLogin(String name, String idcard, String pwd, int loginType) {
        showLoadingDialog();
        APIService.getInstance().login(name, idcard, pwd, loginType, this);
    }

    @Override
    public void onSuccess(String apiName, Object data, String message) {
        // Replies with no data, or replies that arrive after the screen starts finishing, are
        // ignored.
        if (null == data || this.isFinishing()) {
            return;
        }
        try {
            if ("appUserLogin".equals(apiName)) {
                //登录
                LoginBean bean = (LoginBean) data;
                PersonInfoParams.userType = bean.getType();
                CacheParams.sessionId = bean.getSessionId();
                // The operator id and password are stored only when the reply names an operator.
                if (null != bean.getOperator()) {
                    PersonInfoParams.operatrUserId = bean.getOperator().getUserName();
                    PersonInfoParams.operatrPwd = pwd;
                }
                // Only a flag value of 1 asks for a password change.
                PersonInfoParams.isNeedChangePwd = (bean.getNeedUpdatePaw() == 1);
                // In the second step, base info is fetched with the same name and ID, and the
                // getBaseInfo branch below handles its reply.
                APIService.getInstance().getBaseInfo(name, idcard, "", this);
            } else if ("getBaseInfo".equals(apiName)) {
                //获取全部个人信息
                List list = (List) data;
                PersonInfoParams.initInfo(list);
                //----------------------登录有效性验证成功，则保存用户的账户和密码--------------------------------//
                saveInfo();
                Bundle bundle = new Bundle();
                // MainActivity receives the password in the bundle under the key pwd.
                bundle.putString("pwd", pwd);
                openActivity(MainActivity.class, bundle);
                defaultFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            disProDialog();
        }

    }

    @Override
    public void onFailure(String apiName, int errorCode, String errMsg) {
        disProDialog();
        showNoticeDlg(errMsg);
    }


    @Override
    public void onError(String errorMsg) {
        disProDialog();
        showNoticeDlg(errorMsg);
    }

    @Override
    public void onComplete() {
    }

    private void saveInfo() {
        // The password is kept only if remember is ticked; otherwise an empty string overwrites
        // any earlier one.
        SPUtils.getInstance().put("username", name);
        SPUtils.getInstance().put("idcard", idcard);
        SPUtils.getInstance().put("pwd", cbRememberPwd.isChecked() ? pwd : "");
        SPUtils.getInstance().put("pwdStatus", cbRememberPwd.isChecked());
    }

    //----------------------------------------生命周期-----------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
