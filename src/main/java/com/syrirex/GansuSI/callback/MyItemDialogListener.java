/*
 * Reports the chosen insurance entry together with its position in the list shown.
 */
package com.syrirex.GansuSI.callback;

import com.syrirex.GansuSI.bean.SysListBean;

/**
 * 险种选择列表点击回调
 */
public interface MyItemDialogListener {
    void onItemClick(SysListBean bean, int position);
}
