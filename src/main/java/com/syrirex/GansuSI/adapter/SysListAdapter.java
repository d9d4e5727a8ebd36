/*
 * Shows each SysListBean's name in a one-text row, reusing rows through a holder found with
 * findViewById and kept in the row's tag.
 */
package com.syrirex.GansuSI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.bean.SysListBean;

import java.util.List;

public class SysListAdapter extends BaseAdapter {
    private List<SysListBean> mList;
    private Context mContext;
    public SysListAdapter(Context context, List<SysListBean> list) {

        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Reads the constructor's list directly, so that list must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A fresh inflater is taken from the stored context for each new row; a null root
            // means the row layout's root layout parameters are not resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.items_in_systemlist, null);
            holder.sysName = convertView.findViewById(R.id.tvSystem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sysName.setText(mList.get(position).getSysName());
        return convertView;
    }

    class ViewHolder {
        private TextView sysName;
    }
}
