/*
 * Lists insured people as rows of name and ID-card number taken from GetBaseInfoBean items. The
 * constructor's list is read on every call, and row views are recycled with a ViewHolder filled by
 * xUtils annotation injection.
 */
package com.syrirex.GansuSI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.bean.GetBaseInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class queryInsuredAdapter extends BaseAdapter{
    /**
     * Same list object the caller passed; changes to it appear once the adapter is told its data
     * changed.
     */
    private List<GetBaseInfoBean> infoItems = null;
    private LayoutInflater inflater = null;
    /**
     * @param context
     *            此listview对应的上下文context
     * @param list
     *            listview所需的数据源
     */

    public queryInsuredAdapter(Context context,
                               List<GetBaseInfoBean> list) {
        super();
        infoItems = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return infoItems.get(position);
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
            convertView = inflater.inflate(R.layout.item_insured, parent,
                    false);
            // Binds tv_insured_name and tv_insured_pid into the holder's public fields before the
            // holder is cached in the tag.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //从infoItems获取当前position对应的数据
        holder.tvName.setText(infoItems.get(position).getName());
        // Both texts are overwritten on every bind, so a recycled row never keeps the previous
        // person's values.
        holder.tvPid.setText(infoItems.get(position).getIdCard());
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.tv_insured_name)
        public TextView tvName;
        @ViewInject(R.id.tv_insured_pid)
        public TextView tvPid;
    }

}
