/*
 * Shows the identity-check history for the person held in PersonInfoParams. onCreate binds the
 * annotated views, shows the loading dialog and requests the list through APIService, with this
 * activity as the callback. onSuccess fills the ListView through a HistoryListAdapter, or shows
 * the notice text when the list is null or empty. onFailure and onError show the notice with the
 * server message, and onComplete closes the loading dialog.
 */
package com.syrirex.GansuSI.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.adapter.HistoryListAdapter;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.GetIdentifyListBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/*
认证历史
 */
public class RecogHistoryActivity extends _BaseActivity implements BaseCallback<GetIdentifyListBean> {

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.lvHistoryList)
    private ListView lvHistoryList;

    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;

    private String name;
    private String idcard;

    private HistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkhistory);
        // ViewUtils.inject fills the @ViewInject fields from the content view, so it must follow
        // setContentView and come before any use of those fields, such as the title text.
        ViewUtils.inject(this);

        tv_title.setText("认证历史");

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The name and id are read once here, so later changes to PersonInfoParams do not change
        // this request.
        name = PersonInfoParams.p_name;
        idcard = PersonInfoParams.p_id;
        showLoadingDialog();
        APIService.getInstance().getIdentifyList(name, idcard, true, 0, 0, RecogHistoryActivity.this);

    }

    @Override
    public void onSuccess(String method, GetIdentifyListBean data, String msg) {
        // A reply can arrive after the user has left; the guard keeps a finishing activity's views
        // untouched.
        if (isFinishing()) return;
        List<GetIdentifyListBean.ListBean> list = data.getList();
        // On an empty list no adapter is set and the notice keeps the text from its layout.
        if (list == null || list.size() == 0) {
            tv_notice.setVisibility(View.VISIBLE);
            return;
        }
        adapter = new HistoryListAdapter(RecogHistoryActivity.this, list);
        lvHistoryList.setAdapter(adapter);
    }

    @Override
    public void onFailure(String method, int errCode, String msg) {
        if (isFinishing()) return;
        tv_notice.setVisibility(View.VISIBLE);
        tv_notice.setText(msg);

    }

    @Override
    public void onError(String msg) {
        if (isFinishing()) return;
        tv_notice.setVisibility(View.VISIBLE);
        tv_notice.setText(msg);
    }

    @Override
    public void onComplete() {
        disProDialog();
    }

}
