/*
 * A non-cancelable dialog that lists SysListBean entries in a ListView whose container is 70% of
 * the screen width. Tapping a row passes that entry and its index to the MyItemDialogListener. The
 * constructor builds everything. The listener is stored separately and is read only at tap time,
 * so it must be set before the user taps.
 */
package com.syrirex.GansuSI.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.adapter.SysListAdapter;
import com.syrirex.GansuSI.bean.SysListBean;
import com.syrirex.GansuSI.callback.MyItemDialogListener;

import java.util.List;

/**
 * 我的自定义弹框，可选内容
 */
public class MyItemDialog extends Dialog {


    private LinearLayout ll_content;
    private ListView lv_sysLists;
    private SysListAdapter adapter;
    /**
     * Read inside the row click handler on each tap, not captured at construction.
     */
    private MyItemDialogListener itemDialogListener;

    public void setMyItemDialogListener(MyItemDialogListener itemDialogListener) {
        this.itemDialogListener = itemDialogListener;
    }

    /**
     * sysListBeans is final so the anonymous click handler can index into it. Rows map one-to-one
     * to its positions.
     */
    public MyItemDialog(Context context, final List<SysListBean> sysListBeans) {
        super(context, R.style.selectorDialog);
        // With cancelable off, back and outside taps do not close the dialog.
        setCancelable(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_system_select, null);
        lv_sysLists = view.findViewById(R.id.lv_sysLists);
        ll_content = view.findViewById(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        // The content width is 70% of the display width, truncated: 1080 px gives 756.
        layoutParams.width = (int)(0.7 * getScreenWidth(context));
        ll_content.setLayoutParams(layoutParams);
        super.setContentView(view);
        // A null or empty list sets no adapter and no click handler, so the list stays blank.
        if (sysListBeans != null && (sysListBeans.size() > 0)) {
            adapter = new SysListAdapter(getContext(),sysListBeans);
            lv_sysLists.setAdapter(adapter);
            lv_sysLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemDialogListener.onItemClick(sysListBeans.get(position),position);
                }
            });
        }
    }
    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context activity) {
        // Returns the default display width in pixels and sizes ll_content in the constructor.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics);//给白纸设置宽高
        return outMetrics.widthPixels;
    }
}
