/*
 * Dialog for choosing and testing the server address: a spinner picks the URL scheme, a text field
 * holds the host part, and the saved address and app version are loaded when it is built. The
 * check button builds a service URL, validates its form, and passes it to APIService with this
 * dialog as callback. The callback methods report the outcome through setNotice, which also
 * re-enables the button. The confirm button stores scheme and address through PrefUtils without
 * requiring a check.
 */
package com.syrirex.GansuSI.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.GetTerminalVersionBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.syrirex.GansuSI.uitls.PrefUtils;

public class SettingDialog extends Dialog implements BaseCallback<GetTerminalVersionBean> {
    private Button check;
    private TextView check_text;
    private EditText et_addr;
    private Button sure;
    private Button cancel;
    private TextView verstion;
    private Context mContext;
    /**
     * Scheme chosen in the spinner, written only by onItemSelected; both the check URL and the
     * saved address use it.
     */
    private String httpType;

    public SettingDialog(Context context) {
        super(context);
        mContext = context;
        // Window features must be requested before content is set, and setSpinner's findViewById
        // on the dialog only works after setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.settingdialog, null);
        super.setContentView(view);
        setSpinner();
        verstion = view.findViewById(R.id.version);
        et_addr = view.findViewById(R.id.et_addr);
        check_text = view.findViewById(R.id.check_text);
        check = view.findViewById(R.id.check);
        sure = view.findViewById(R.id.sure);
        check.setOnClickListener(new View.OnClickListener() {//地址测试按钮
            @Override
            public void onClick(View v) {
                // Stays disabled until setNotice runs, which happens on invalid input or on a
                // network callback, so repeated taps do not start parallel checks.
                check.setClickable(false);//检测按钮不可点击
                String addr = et_addr.getText().toString().trim();
                String validatorAddr = httpType + "://" + addr + "/ws/services/MainServlet?wsdl";
                if(!Patterns.WEB_URL.matcher(validatorAddr).matches()){
                    setNotice(false, "请输入正确的服务器地址");
                    return;
                }
                check_text.setText("正在检测网络连接,请稍后...");
                check_text.setTextColor(Color.BLACK);
                heartbeat(validatorAddr);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {//确定按钮
            @Override
            public void onClick(View v) {
                String addr = et_addr.getText().toString().trim();
                // Saves whatever is typed, trimmed, even if it was never checked or failed the
                // format test.
                PrefUtils.setAddress(getContext(), httpType, addr);
                SettingDialog.this.dismiss();
            }
        });

        cancel = view.findViewById(R.id.cancel); //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingDialog.this.dismiss();
            }
        });
        updateInfo(context);
    }

    private void updateInfo(Context context) {
        String addr_config = PrefUtils.getAddr(context);
        et_addr.setText(addr_config);
        verstion.setText(MyUtils.getCurrentVersion(context));
    }

    private void heartbeat(String addr) {

        // This dialog receives the response through onSuccess, onFailure or onError.
        APIService.getInstance().getTerminalVersion(addr, this);
    }


    private void setSpinner() {

        Spinner sp_select_http = findViewById(R.id.sp_select_http);

        String[] httpType = mContext.getResources().getStringArray(R.array.httpType);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext,
                R.layout.spinner_display_style, R.id.txtvwSpinner, httpType);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
        sp_select_http.setAdapter(spinnerAdapter);
        sp_select_http.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {

                // Re-reads the same resource array the adapter was built from, so position indexes
                // the matching scheme string.
                String[] httpType = mContext.getResources().getStringArray(R.array.httpType);
                SettingDialog.this.httpType = httpType[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void setNotice(boolean isOk, String str) {
        // If the dialog was dismissed before the response arrives, the result is dropped and the
        // check button is left as it is.
        if (!SettingDialog.this.isShowing()) {
            return;
        }
        check_text.setText(str);
        if (isOk) {
            check_text.setTextColor(Color.GREEN);
        } else {
            check_text.setTextColor(Color.RED);
        }
        check.setClickable(true);
    }

    @Override
    public void onSuccess(String method, GetTerminalVersionBean result, String msg) {
        // Any successful reply counts as reachable; the returned version bean and message are not
        // inspected.
        setNotice(true, "连接成功");
    }

    @Override
    public void onFailure(String method, int err, String msg) {
        setNotice(false, "连接异常,请检查输入地址是否错误或者服务器故障");
    }

    @Override
    public void onError(String error) {
        setNotice(false, "连接异常,请检查输入地址是否错误或者服务器故障");
    }

    @Override
    public void onComplete() {

    }
}
