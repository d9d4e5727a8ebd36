/*
 * Runs face capture, sends the captured photos for identification and shows the outcome. onCreate
 * registers this activity with FaceSDKHelper and opens the SDK. onFaceSDKSuccess posts the phone,
 * person fields and photos through personIdentify, and the reply reaches onSuccess, onFailure or
 * onError. These pass a state to RecogCompleteView and play a success or failure sound. A failed
 * match keeps its batchId, which onShenSu sends as an appeal, and isNeedRefresh makes the back
 * paths open MainActivity.
 */
package com.syrirex.GansuSI.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.PersonIdentifyBean;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.facesdk.FaceSDKHelper;
import com.syrirex.GansuSI.facesdk.FaceSDKHelperInterface;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.LogUtils;
import com.syrirex.GansuSI.uitls.SPUtils;
import com.syrirex.GansuSI.view.RecogCompleteInterface;
import com.syrirex.GansuSI.view.RecogCompleteView;
import com.syrirex.face.uitls.AudioUtils;

import java.io.IOException;
import java.util.List;

public class ResultActivity extends _BaseActivity implements FaceSDKHelperInterface,
        RecogCompleteInterface, BaseCallback {

    public RecogCompleteView mCompleteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        mCompleteView = findViewById(R.id.recogComplete);
        mCompleteView.setEvent(this);
        mCompleteView.showTitle();
        // The callback is registered before the SDK opens, so capture results are delivered to
        // this activity.
        FaceSDKHelper.getInstance().setSDKHelperInterface(this);
        LogUtils.d("openFaceSDK");
        FaceSDKHelper.getInstance().openFaceSDK();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is opened only after the server returned a match result; otherwise leaving
        // just closes this screen.
        if (isNeedRefresh) {
            switchActivityWithAnim(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onBack() {
        if (isNeedRefresh) {
            switchActivityWithAnim(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onAgain() {
        // Starts a fresh ResultActivity, whose own onCreate reopens the face SDK; this instance is
        // not finished here.
        openActivity(ResultActivity.class);
    }

    @Override
    public void onCompleteRecog() {
        startActivity(new Intent(ResultActivity.this,MainActivity.class));
        this.finish();
    }

    @Override
    public void onShenSu() {
        showNoticeDlg(getString(R.string.pop_appeal_notice), true, new DialogListener() {
            @Override
            public void onSubmit() {
                showLoadingDialog();
                // onError gets no function name, so it dispatches on fnId. onSuccess and onFailure
                // use method.
                fnId = "appeal";
                APIService.getInstance().Appeal(batchId + "",
                    ResultActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroyonDestroy...................");
    }

    @Override
    public void onChangePhoneNo() {
        Intent intent = new Intent(ResultActivity.this, PersonalInfoActivity.class);
        // Lets PersonalInfoActivity know it was opened from the result screen.
        intent.putExtra("RESULT_ACTIVITY", true);
        startActivity(intent);
        finish();
    }

    AssetFileDescriptor m_Afd = null;
    /**
     * Picks succed.wav or failed.wav from the assets. If openFd throws, m_Afd keeps its earlier
     * value, which is null on the first call, and a sound plays only when it is non-null.
     */
    private void playVoiceForResult(boolean bsuccess)
    {
        try {
            if(bsuccess){
                m_Afd = getAssets().openFd("succed.wav");
            }else{
                m_Afd = getAssets().openFd("failed.wav");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if(m_Afd != null){
            AudioUtils.playMusic(m_Afd);
        }
    }

    // 云端接口
    private long batchId = 0;
    @Override
    public void onFaceSDKSuccess(List<String> photosCapture, List<String> photosLive) {
        if (!isFinishing()) {
            showLoadingDialog();
            // fnId is set before the request because onError gets no method name and relies on
            // fnId to tell the calls apart.
            fnId = "api.person.identify";
            // The phone number comes from SPUtils under "phoneKey", with an empty string when none
            // is stored.
            String phone = SPUtils.getInstance().getString("phoneKey", "");
            APIService.getInstance().personIdentify(phone, PersonInfoParams.p_name, PersonInfoParams.p_id,
                    photosCapture, photosLive, this);
        }
    }

    @Override
    public void onFaceSDKFailed(int errCode, String msg) {
        if (isFinishing()) return;
        // Code -9 closes the screen with no result view or sound. Any other code shows state 2
        // with the failure sound.
        if (-9 == errCode) { // 取消采集
            finish();
        } else {
            faceAliveFailed(msg, true);
        }
    }

    /**
     * Set only by a server match result, never by liveness, request or transport failures. It
     * decides whether back navigation goes to MainActivity.
     */
    private boolean isNeedRefresh = false;

    @Override
    public void onSuccess(String method, Object object, String msg) {
        if (isFinishing()) return;
        try {
            if ("api.person.identify".equals(method)) {
                PersonIdentifyBean data = (PersonIdentifyBean) object;
                // Liveness is checked first, so an aliveResult other than 1 shows state 2 even
                // when result is 1.
                if(data.getAliveResult() != 1){
                    faceAliveFailed("后端检测失败......\n请按照引导动作重新进行认证", true);
                    return;
                }
                // For example, aliveResult 1 and result 1 shows state 1 with the success sound.
                // aliveResult 1 and result 0 stores batchId for an appeal and shows state 0 with
                // msg.
                if (1 == data.getResult()) {
                    faceRecogSuccess();
                } else {
                    batchId = data.getBatchId();
                    faceRecogFail(0,msg);
                }
            } else if ("appeal".equals(method)) {
                showNoticeDlg(getString(R.string.pop_appeal__success_notice));
                // Closing the appeal notice moves to MainActivity and finishes this screen.
                getNoticeDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        switchActivityWithAnim(MainActivity.class);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions such as a failed cast are printed and swallowed, and onComplete still
            // closes the loading dialog.
            e.printStackTrace();
        }
    }
    
    private String fnId = null;
    @Override
    public void onFailure(String method, int errCode, String msg) {
        // A rejected identify request shows state -1, which leaves isNeedRefresh unchanged. A
        // rejected appeal only shows a toast.
        if ("api.person.identify".equals(method)) {
            faceRecogFail(-1, msg);
        } else if ("appeal".equals(method)) {
            showToast(msg);
        }
    }

    @Override
    public void onError(String msg) {
        if ("api.person.identify".equals(fnId)) {
            // A transport error shows state 2 with a retry hint and no sound.
            faceAliveFailed(msg + "\n请重试", false);
        } else if ("appeal".equals(fnId)) {
            showToast(msg);
        }
    }

    @Override
    public void onComplete() {
        disProDialog();
    }

    private void faceAliveFailed(String msg, boolean bPlayVoice) {
        // State 2 is the one used for capture and liveness failures.
        mCompleteView.showResult(2, msg);
        if(bPlayVoice)
            playVoiceForResult(false);
    }

    private void faceRecogSuccess() {
        isNeedRefresh = true;
        mCompleteView.showResult(1, "");
        playVoiceForResult(true);
    }

    private void faceRecogFail(int nstate, String msg) {
        // Only state 0, a completed match that failed, marks the screen for refresh; state -1 does
        // not.
        if(nstate == 0){
            isNeedRefresh = true;
        }
        mCompleteView.showResult(nstate, msg);
        playVoiceForResult(false);
    }
}
