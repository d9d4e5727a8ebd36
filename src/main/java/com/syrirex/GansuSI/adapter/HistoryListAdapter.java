/*
 * Binds a list of identification-history records to list rows, each showing a formatted time plus
 * a coloured label and icon picked from the record's integer result. The list given to the
 * constructor is read directly on every call, so row count and content follow that same list
 * object. getView recycles rows through a ViewHolder whose three views are filled once by xUtils
 * annotation injection and then cached in the row's tag.
 */
package com.syrirex.GansuSI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.bean.GetIdentifyListBean;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list makes getCount throw, so callers pass at least an
     * empty list.
     */
    private List<GetIdentifyListBean.ListBean> historyItems = null;
    private LayoutInflater inflater = null;
    /**
     * @param context
     *            此listview对应的上下文context
     * @param list
     *            listview所需的数据源
     */

    public HistoryListAdapter (Context context,
                               List<GetIdentifyListBean.ListBean> list) {
        super();
        historyItems = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its record if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false applies the row layout's own layout
            // parameters without adding the row, which the list does itself.
            convertView = inflater.inflate(R.layout.item_in_history_list, parent,
                    false);
            // Fills the holder's @ViewInject fields by looking up their ids in the new row; this
            // must come before setTag so recycled rows hand back a ready holder.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //从historyItems获取当前position对应的数据
        holder.tvTime.setText(MyUtils.longToStrng(historyItems.get(position).getIdentifyTime(),true));

        int result = historyItems.get(position).getIdentifyResult();
        // Results pair up by colour: 0 and 5 get the red-orange text and red icon, 1 and 4 green,
        // 2 and 3 blue. A value outside 0 to 5 matches no case, so the label, colour and icon stay
        // as the recycled row last showed them, which may be another record's.
        switch (result){
            case 0:
                //认证失败
                holder.tvExplainState.setText("认证失败");
                holder.tvExplainState.setTextColor(Color.rgb(255, 157, 115));
                holder.ivState.setBackgroundResource(R.drawable.icon_red);
                break;
            case 1:
                //认证成功
                holder.tvExplainState.setText("认证成功");
                holder.tvExplainState.setTextColor(Color.rgb(35, 244, 134));
                holder.ivState.setBackgroundResource(R.drawable.icon_greed);
                break;
            case 2:
                //申诉状态
                holder.tvExplainState.setText("申诉状态");
                holder.tvExplainState.setTextColor(Color.rgb(0, 160, 233));
                holder.ivState.setBackgroundResource(R.drawable.icon_blue);
                break;
            case 3:
                //认证驳回
                holder.tvExplainState.setText("认证驳回");
                holder.tvExplainState.setTextColor(Color.rgb(0, 160, 233));
                holder.ivState.setBackgroundResource(R.drawable.icon_blue);
                break;
            case 4:
                holder.tvExplainState.setText("申诉成功");
                holder.tvExplainState.setTextColor(Color.rgb(35, 244, 134));
                holder.ivState.setBackgroundResource(R.drawable.icon_greed);
                break;
            case 5:
                holder.tvExplainState.setText("申诉失败");
                holder.tvExplainState.setTextColor(Color.rgb(255, 157, 115));
                holder.ivState.setBackgroundResource(R.drawable.icon_red);
                break;

        }
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.tvTime)
        public TextView tvTime;
        @ViewInject(R.id.tvExplainState)
        public TextView tvExplainState;
        @ViewInject(R.id.ivState)
        public ImageView ivState;
    }

}
