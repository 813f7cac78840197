/*
 * Backs a list of call records held in the public data list, with one item_callhistroy row per
 * record, and reuses rows through a holder kept in each row's tag. getView fills up to two tag
 * labels, the time, the duration, and a device name with its repeat count. It then picks the
 * name's colour from the record's type. Both getCount and getView read data on every call, so the
 * rows follow whatever the list holds when the view next asks for them.
 */
package com.mellevan.children.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.model.CallHistoryData;

import java.util.List;

public class CallHistoryAdapter extends BaseAdapter{
    private final LayoutInflater inflater;
    /**
     * Public and read live by every adapter method; getTags() on each entry must not return null,
     * since getView takes its size.
     */
    public List<CallHistoryData.DataBean> data;
    public Context context;

    public CallHistoryAdapter(Context context, List<CallHistoryData.DataBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent) {
        CallHistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CallHistoryViewHolder();
            convertView =  inflater.inflate(R.layout.item_callhistroy, null);
            viewHolder.family1 = (TextView) convertView.findViewById(R.id.tv_callhistroy_family1);
            viewHolder.family2 = (TextView) convertView.findViewById(R.id.tv_callhistroy_family2);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_callhistroy_time);
            viewHolder.themeName = (TextView) convertView.findViewById(R.id.tv_callhistroy_themeName);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.tv_callhistroy_duration);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_callhistroy_icon);

            convertView.setTag(viewHolder);       //通过setTag将新的ViewHolder对象存储
        }else{
            viewHolder = (CallHistoryViewHolder) convertView.getTag();  //取出viewHolder（缓冲中的viewHolder）
        }

        // The tag count decides how many of the two labels show: 0 hides both, 1 shows the first,
        // and 2 or more show the first two and ignore the rest. For example, tags [a, b, c] show a
        // and b. Hidden labels use INVISIBLE rather than GONE, so the row keeps its layout.
        switch (data.get(position).getTags().size()){
            case 0:
                viewHolder.family1.setVisibility(View.INVISIBLE);
                viewHolder.family2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.family1.setVisibility(View.VISIBLE);
                viewHolder.family1.setText(data.get(position).getTags().get(0));
                viewHolder.family2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.family1.setVisibility(View.VISIBLE);
                viewHolder.family1.setText(data.get(position).getTags().get(0));
                viewHolder.family2.setVisibility(View.VISIBLE);
                viewHolder.family2.setText(data.get(position).getTags().get(1));
                break;
            default:
                viewHolder.family1.setVisibility(View.VISIBLE);
                viewHolder.family1.setText(data.get(position).getTags().get(0));
                viewHolder.family2.setVisibility(View.VISIBLE);
                viewHolder.family2.setText(data.get(position).getTags().get(1));
                break;
        }

        // create_time is shown exactly as the record holds it, with no formatting.
        String create_time = data.get(position).getCreate_time();
        viewHolder.time.setText(create_time);
        String duration = data.get(position).getDuration();
        // A null or empty duration empties the duration view, so a recycled row shows no other
        // call's duration.
        if (!TextUtils.isEmpty(duration)){
            viewHolder.duration.setText(duration);
        } else {
            viewHolder.duration.setText("");
        }
        // type picks the colour of the name text in the switch below.
        int type = data.get(position).getType();

        // A count of 1 shows the bare device name; any other count appends it in brackets. For
        // example, a count of 3 gives "name(3)", and a count of 0 also gives "name(0)".
        if (data.get(position).getCount() == 1){
            viewHolder.themeName.setText(data.get(position).getDevicename());
        }else {
            viewHolder.themeName.setText(data.get(position).getDevicename() + "(" + data.get(position).getCount() + ")");
        }
        // Types 1 and 2 use color_333333 and type 3 uses color_fe3824. Any other type leaves the
        // colour the view already had, which on a recycled row is the previous record's colour.
        switch (type){
            case 1:
                viewHolder.themeName.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            case 2:
                viewHolder.themeName.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            case 3:
                viewHolder.themeName.setTextColor(context.getResources().getColor(R.color.color_fe3824));
                break;
        }
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class CallHistoryViewHolder {
        TextView family1;
        TextView family2;
        TextView duration;
        TextView themeName;
        TextView time;
        ImageView icon;
    }
}
