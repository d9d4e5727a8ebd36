/*
 * Home screen shown after login. It picks a layout by user type and sends users who must change
 * their password to ChangePWDActivity. Otherwise it fills the header from the static
 * PersonInfoParams fields and starts asynchronous requests for the face model photo and the latest
 * identify record. Every server call passes this activity as the BaseCallback: onSuccess and
 * onFailure branch on the method string, and onComplete closes the loading dialog. The recognize
 * button runs a chain of checks: the appointment and audit check (skipped when faceModelStatus is
 * 1), then ifCanIdentify, then the phone input dialog, then the camera choice, and finally
 * ResultActivity.
 */
package com.syrirex.GansuSI.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.CheckIfAppointBean;
import com.syrirex.GansuSI.bean.GetIdentifyListBean;
import com.syrirex.GansuSI.bean.GetModelPicBean;
import com.syrirex.GansuSI.bean.SysListBean;
import com.syrirex.GansuSI.callback.CameraTypeListener;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.callback.InputCallback;
import com.syrirex.GansuSI.callback.MyItemDialogListener;
import com.syrirex.GansuSI.facesdk.FaceSDKHelper;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.AppManager;
import com.syrirex.GansuSI.uitls.HttpUtils;
import com.syrirex.GansuSI.uitls.ImageUtils;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.syrirex.GansuSI.uitls.SPUtils;
import com.syrirex.GansuSI.view.CameraTypeDialog;
import com.syrirex.GansuSI.view.InputDialog;
import com.syrirex.GansuSI.view.MyItemDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MainActivity extends _BaseActivity implements View.OnClickListener, BaseCallback {
    @ViewInject(R.id.ivHeader)
    private ImageView ivHeader;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tv_busitype)
    private TextView tv_busitype;
    @ViewInject(R.id.tv_cardNO)
    private TextView tv_cardNO;


    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;

    @ViewInject(R.id.ivHistory)
    private ImageView ivHistory;
    @ViewInject(R.id.ivHelp)
    private ImageView ivHelp;
    @ViewInject(R.id.ivExit)
    private ImageView ivExit;
    @ViewInject(R.id.ivRecognize)
    private ImageView ivRecognize;
    @ViewInject(R.id.ll_notice)
    private LinearLayout ll_notice;
    /**
     * Password handed over by the previous screen in the "pwd" extra; it is only forwarded to
     * ChangePWDActivity.
     */
    private String pwd;

    /**
     * Looked up only when userType is 2, because only the operator layout is inflated then; for
     * other users it stays null and is never touched.
     */
    private ImageView ivAssistRecog;

    private String name;
    private String idcard;
    /**
     * Result code of the newest identify record; codes 1 and 4 count as success (see
     * isRecogSuccess).
     */
    private int identifyResult = 0;
    private long identifyTime;

    private InputDialog inputDialog = null;
    private CameraTypeDialog typeDialog;

    private List<SysListBean> sysLists;

    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置不同的布局
        if (PersonInfoParams.userType == 2) {
            setContentView(R.layout.activity_homepage_operator);
        } else {
            setContentView(R.layout.activity_homepage);
        }
        // Injection must come after setContentView so the @ViewInject fields bind to views of
        // whichever layout was chosen above.
        ViewUtils.inject(this);

        // Name and ID card come from the static login state and are the query keys later passed to
        // getIdentifyList.
        name = PersonInfoParams.p_name;
        idcard = PersonInfoParams.p_id;
        pwd = getIntent().getStringExtra("pwd");

        //判断是否是第一次登录(即首次登录不能认证，修改密码后可以进行操作)
        if (PersonInfoParams.isNeedChangePwd) {
            Intent intent = new Intent(this, ChangePWDActivity.class);
            intent.putExtra("pwd", pwd);
            startActivity(intent);
            // The home screen finishes at once and initUI is skipped, so no listeners are set and
            // no requests are sent for a first-login user.
            finish();
        } else {
            initUI();
        }

    }

    protected void initUI() {
        ivRecognize.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        tv_busitype.setOnClickListener(this);

        if (PersonInfoParams.userType == 2) {
            ivAssistRecog = findViewById(R.id.ivAssistRecog);
            ivAssistRecog.setOnClickListener(this);
        }

        tvName.setText("姓名：" + name);
        tv_cardNO.setText("身份证号码：" + idcard);
        sysLists = PersonInfoParams.sysListBeans;

        // Without a network it returns early: name and ID card are shown, but the face SDK is not
        // initialised, no requests go out and the insurance label keeps its layout text.
        if (!HttpUtils.isConnectInternet(getApplicationContext())) {
            showToast("网络异常，请检查网络");
            return;
        }

        //初始化SDK
        FaceSDKHelper.getInstance().initFaceSDK();

        // The reply arrives in onSuccess as "getModelPic"; it sets the round header image and
        // caches the bitmap in PersonInfoParams.facePhoto, which PersonalInfoActivity shows later.
        getModelPic();

        // 显示所参加的险种名称，以逗号分隔
        if (sysLists != null && sysLists.size() > 0) {
            // sysCode is static, so it is reset to 0 on each load and a selection from an earlier
            // visit does not carry over.
            PersonInfoParams.sysCode = 0;
            String sysName = "";

            //没有参保任何险种
            if (sysLists.size() == 1 && sysLists.get(0).getSysCode() == 0) {
                // A list holding a single entry with code 0 is the marker for no insurance at all.
                tv_busitype.setText("参加险种：" + "未参加任何险种");
            } else {//参加了险种
                // Joins the names of entries whose code is not 0 with commas; for example, entries
                // (0,"X"), (5,"A"), (7,"B") give "A,B".
                for (int i = 0; i < sysLists.size(); i++) {
                    int sysCode = sysLists.get(i).getSysCode();
                    if (sysCode != 0) {
                        if (TextUtils.isEmpty(sysName)) {
                            sysName = sysLists.get(i).getSysName();
                        } else {
                            sysName = sysName + "," + sysLists.get(i).getSysName();
                        }
                    }
                }
                tv_busitype.setText("参加险种：" + sysName);
            }

            // The record query is sent only when the insurance list is non-empty.
            getIdentifyList();

        }


    }

    /*选择险种*/
    private void selectSystem() {
        // Picking an item stores its code in PersonInfoParams.sysCode and shows only the bare name
        // (without the "参加险种：" prefix), then reloads the record list.
        final MyItemDialog myItemDialog = new MyItemDialog(this, sysLists);
        myItemDialog.show();

        myItemDialog.setMyItemDialogListener(new MyItemDialogListener() {
            @Override
            public void onItemClick(SysListBean bean, int position) {
                myItemDialog.dismiss();
                PersonInfoParams.sysCode = bean.getSysCode();
                tv_busitype.setText(bean.getSysName());
                getIdentifyList();
            }
        });
    }

    /**
     * Builds the notice text: 1 gives the authenticated message, 4 gives the appeal message, and
     * any other code gives an empty string. The date is formatted with the false flag, whereas
     * tvTime uses true.
     */
    public String getRecogTxt(int type, long time) {
        if (type == 1) {
            return "您已于" + MyUtils.longToStrng(time, false) + "认证成功";
        } else if (type == 4) {
            return "您已于" + MyUtils.longToStrng(time, false) + "申诉成功";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHistory:
                if (!HttpUtils.isConnectInternet(getApplicationContext())) {
                    showToast("网络异常，请检查网络");
                } else {
                    openActivity(RecogHistoryActivity.class);
                }

                break;
            case R.id.ivHelp:
                openActivity(HelpActivity.class);
                break;
            case R.id.ivExit:
                // Finishes every activity tracked by AppManager before opening the login screen,
                // so the back key cannot return to the home screen.
                AppManager.getAppManager().finishAllActivity();
                switchActivityWithAnim(LoginActivity.class);
                break;
            case R.id.ivRecognize:
                if (!HttpUtils.isConnectInternet(getApplicationContext())) {
                    showToast("网络异常，请检查网络");
                } else {
                    //判断是否已经建模
                    if (PersonInfoParams.faceModelStatus == 1) {
                        // An existing model skips the appointment check; ifCanIdentify shows its
                        // own loading dialog.
                        noticeDialog();
                    } else {
                        // The loading dialog is closed by onComplete once the appointment check
                        // returns.
                        showLoadingDialog();
                        checkIfAppoint();
                    }

                }

                break;
            case R.id.ll_notice:
                // The notice stays hidden until the next record load sets it visible again.
                ll_notice.setVisibility(View.GONE);
                break;
            case R.id.ivAssistRecog:
                openActivity(AssistRecogActivity.class);
                break;
            case R.id.tv_busitype:
                selectSystem();
                break;

        }
    }

    /**
     * Both entry points into identification come here: a model status of 1, and a passed audit in
     * the appointment check.
     */
    private void noticeDialog() {
        beginRecog();
    }

    /*开始认证*/
    private void beginRecog() {
        //认证前先请求服务端是否可以认证
        ifCanIdentify();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press shows the toast and stamps exitTime; a second press within 2000 ms finishes
        // all activities. With a first press at T, a press at T+1500 exits, while a press at
        // T+2500 shows the toast again and re-stamps. Returning true keeps the default back action
        // from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 与上次点击返回键时刻作差
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                // 大于2000ms则认为是误操作，使用Toast进行提示
                // 并记录这次点击按键时刻
                exitTime = System.currentTimeMillis();
            } else {
                // 小于2000ms则认为是用户确实希望退出程序
                AppManager.getAppManager().finishAllActivity();
            }
            // 将系统消息拦截
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*check是否预约建模*/
    private void checkIfAppoint() {
        // The reply comes back under the method name "appCheckIfAppoint", which is what onSuccess
        // and onFailure match.
        APIService.getInstance().checkIfAppoint(PersonInfoParams.sysNo, this);
    }

    /*请求服务端，认证前先检查*/
    private void ifCanIdentify() {
        // On a pass, onSuccess opens the phone dialog; on a failure, the server message is shown
        // in a notice dialog.
        showLoadingDialog();
        String type = "CGRZ";
        APIService.getInstance().ifCanIdentify(type, PersonInfoParams.sysNo, this);
    }


    /*获取模板的头像*/
    private void getModelPic() {
        APIService.getInstance().getModelPic(PersonInfoParams.sysNo, this);
    }

    /*查询认证结果*/
    private void getIdentifyList() {
        // Only the first entry of the returned list is read, as the newest record.
        APIService.getInstance().getIdentifyList(name, idcard, false, 1, 1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        APIService.getInstance().cancelAll();
    }

    @Override
    public void onSuccess(String method, Object result, String headerMsg) {
        // A null result or a finishing activity ends handling here; the loading dialog is still
        // left to onComplete.
        if (result == null || isFinishing())
            return;

        // Each branch casts result to the bean type of its method; any exception, such as a wrong
        // cast, is caught and printed, and the screen stays as it was.
        try {
            if ("getModelPic".equals(method)) {
                List<GetModelPicBean> list = (List<GetModelPicBean>) result;
                if (list != null && list.size() > 0) {
                    // Only the first picture is used; it is decoded from its string form, cached
                    // unrounded, and then rounded for the header.
                    String modelPic = list.get(0).getPicData();
                    Bitmap bitmap = MyUtils.convertStringToBitmap(modelPic);
                    PersonInfoParams.facePhoto = bitmap;
                    if (!isFinishing()) {
                        ivHeader.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    }
                }
            } else if ("getIdentifyList".equals(method)) {
                GetIdentifyListBean identifyListBean = (GetIdentifyListBean) result;
                List<GetIdentifyListBean.ListBean> list = identifyListBean.getList();
                if (list != null && list.size() > 0) {
                    // tvTime is updated for any newest record, but the notice bar appears only for
                    // success codes 1 or 4.
                    identifyResult = list.get(0).getIdentifyResult();
                    identifyTime = list.get(0).getIdentifyTime();
                    tvTime.setText("上次认证时间：" + MyUtils.longToStrng(identifyTime, true));
                    if (isRecogSuccess(identifyResult)) {
                        ll_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText(getRecogTxt(identifyResult, identifyTime));
                    }
                }
            } else if ("ifCanIdentify".equals(method)) {
                //通过判断，开始认证
                showInputPhoneDialog();
            } else if ("appCheckIfAppoint".equals(method)) {
                CheckIfAppointBean bean = (CheckIfAppointBean) result;

                // An appointment status of 0 means no booking yet. Otherwise the audit status
                // decides: 0 is pending, 2 is rejected, and any other value continues to
                // identification.
                if (bean.getAppointModelStatus() == 0) {
                    //未请求建模跳转预约建模
                    openActivity(FaceCreateActivity.class);
                } else {
                    //判断建模的审核状态
                    if (bean.getAuditStatus() == 0) {
                        //审核中提示
                        showNoticeDlg(getString(R.string.create_checking_notice));
                    } else if (bean.getAuditStatus() == 2) {
                        //审核驳回提示
                        faceCreateCheckReject(bean.getRejectReason());
                    } else {
                        //其他状态，开始认证
                        noticeDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String method, int errorNo, String strMsg) {
        // Error 204 from the appointment check means no booking; it opens a confirm dialog whose
        // submit goes to FaceCreateActivity and whose cancel does nothing. Other failures, apart
        // from ifCanIdentify, become a toast.
        if ("ifCanIdentify".equals(method)) {
            showNoticeDlg(strMsg);
        } else if ("appCheckIfAppoint".equals(method) && errorNo == 204) {//状态204返回是未预约建模
            //跳转人脸预约建模
            showNoticeDlg("您还没有人脸模板，是否立即进行预约建模？", true, new DialogListener() {
                @Override
                public void onSubmit() {
                    //跳转预约建模
                    openActivity(FaceCreateActivity.class);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            showToast(strMsg);
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void onComplete() {
        disProDialog();
    }


    /**
     * Any earlier dialog is cancelled and dropped before a new one is built. Confirm stores the
     * entered text under "phoneKey" in SPUtils and moves on to the camera choice; cancel does
     * nothing.
     */
    private void showInputPhoneDialog() {
        if (inputDialog != null) {
            inputDialog.cancelDialog();
            inputDialog = null;
        }
        inputDialog = new InputDialog(this);
        inputDialog.setOnInputCallback(new InputCallback() {
            @Override
            public void onConfirm(String edString) {
                SPUtils.getInstance().put("phoneKey", edString);
                selectCameraType();
            }

            @Override
            public void onCancel() {

            }
        }).showDialog();
    }

    /*人脸建模审核被驳回处理*/
    private void faceCreateCheckReject(String rejectMsg) {
        // The reject reason is shown unless it is empty or equals the literal "预约建模"; confirming
        // opens FaceCreateActivity.
        String msg = "";
        if (!TextUtils.isEmpty(rejectMsg) && !"预约建模".equals(rejectMsg)) {
            msg = "人脸建模审核驳回：\n" + rejectMsg + "\n请重新进行人脸预约建模";
        } else {
            msg = "人脸建模审核驳回,请重新进行人脸预约建模";
        }
        showNoticeDlg(msg, true, new DialogListener() {
            @Override
            public void onSubmit() {
                //跳转预约建模
                openActivity(FaceCreateActivity.class);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The dialog is built once and reused. Front sets camera type 1 and rear sets 0, each before
     * ResultActivity opens; cancel closes the loading dialog.
     */
    private void selectCameraType() {
        if (typeDialog == null)
            typeDialog = new CameraTypeDialog(this);
        typeDialog.setTypeTitle("请选择认证方式")
                .setOwnText("前置摄像头").setOther("后置摄像头")
                .setOnClickListener(new CameraTypeListener() {
                    @Override
                    public void onTypeOwn() {
                        //前置
                        FaceSDKHelper.getInstance().setCameraType(1);
                        openActivity(ResultActivity.class);
                    }

                    @Override
                    public void onTypeOther() {
                        //后置
                        FaceSDKHelper.getInstance().setCameraType(0);
                        openActivity(ResultActivity.class);
                    }

                    @Override
                    public void onTypeCancel() {
                        disProDialog();
                    }
                }).showDialog();

    }

    public boolean isRecogSuccess(int type) {
        if (type == 1 || type == 4) return true;
        return false;
    }
}
