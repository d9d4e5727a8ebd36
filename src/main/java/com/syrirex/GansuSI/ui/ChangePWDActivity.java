/*
 * Changes the logged-in user's password. submit validates the old password from the intent extra
 * "pwd" and the two new entries, then calls one of two APIService endpoints chosen by
 * PersonInfoParams.userType. On success the saved password may be updated in SPUtils, and after a
 * confirmation dialog the user is sent to LoginActivity. Failures show the server message. Both
 * the header back button and the system back key also lead to LoginActivity.
 */
package com.syrirex.GansuSI.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
public class ChangePWDActivity extends _BaseActivity implements BaseCallback {

    @ViewInject(R.id.ll_back)   private LinearLayout ll_back;
    @ViewInject(R.id.newPWD)    private EditText newPWD;
    @ViewInject(R.id.againPWD)  private EditText againPWD;
    @ViewInject(R.id.pwdSubmit) private Button pwdSubmit;

    /**
     * Kept as a field so onSuccess saves exactly the value that was sent.
     */
    String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        ViewUtils.inject(this);

        pwdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submit();
            }

        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(LoginActivity.class);
            }
        });
    }

    protected void submit() {
        String pwd = getIntent().getStringExtra("pwd");
        newPwd = newPWD.getText().toString();
        String again = againPWD.getText().toString();
        // Checks run in order and stop at the first problem: old password present, both new
        // entries filled, entries equal, and no spaces.
        if (TextUtils.isEmpty(pwd)) {
            showNoticeDlg("未找到旧密码！");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showNoticeDlg("请输入新密码！");
            return;
        }
        if (TextUtils.isEmpty(again)) {
            showNoticeDlg("请再次输入新密码！");
            return;
        }
        if (!TextUtils.equals(newPwd, again)) {
            showNoticeDlg("两次密码输入不一致！");
            return;
        }
        if (newPwd.contains(" ") || again.contains(" ")) {
            showNoticeDlg("密码含有非法字符空格");
            return;
        }

        showLoadingDialog();
        // userType 1 uses the personal endpoint with name and ID; any other value uses the
        // operator endpoint, which receives the new password twice.
        if (PersonInfoParams.userType == 1) {
            APIService.getInstance().changePWD(PersonInfoParams.p_name, PersonInfoParams.p_id, pwd, newPwd, this);
        } else {
            APIService.getInstance().updateOperatorPassword(PersonInfoParams.operatrUserId, pwd, newPwd, newPwd, this);
        }

    }

    @Override
    public void onSuccess(String method, Object result, String message) {
        // Overwrites the saved password only while the pwdStatus flag is true, so a remembered
        // password keeps matching the changed one.
        if (SPUtils.getInstance().getBoolean("pwdStatus")) SPUtils.getInstance().put("pwd", newPwd);
        showNoticeDlg("密码修改成功！请重新登录", false, new DialogListener() {
            @Override
            public void onSubmit() {
                switchActivityWithAnim(LoginActivity.class);
            }
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onFailure(String method, int errorNo, String errorMsg) {
        showNoticeDlg(errorMsg);
    }

    @Override
    public void onError(String result) {
        showNoticeDlg(result);
    }

    @Override
    public void onComplete() {
        disProDialog();
    }

    /**
     * Runs the default back handling and then opens LoginActivity, the same target as the header
     * back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        switchActivity(LoginActivity.class);
    }
}
