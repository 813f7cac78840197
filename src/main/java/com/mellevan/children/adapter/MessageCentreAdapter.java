/*
 * Backs a list of message-centre entries with an optional select mode. Each row shows a name,
 * time, content, unread count and a logo loaded by Glide, plus a check box that is visible only
 * while selectMode is true. Check states live in a static map keyed by position, which every new
 * adapter replaces and fills with false, and which getCheckStates exposes to other classes.
 * Tapping a box flips its map entry, moves checkedCount by one and reports the new count and
 * position to countListener.
 */
package com.mellevan.children.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevan.children.R;
import com.mellevan.children.model.MessageData;

import java.util.HashMap;
import java.util.List;

public class MessageCentreAdapter extends BaseAdapter {
    private List<MessageData.DataBean> items;
    private Activity activity;
    public MessageCountListener countListener;
    private LayoutInflater inflater;
    /**
     * Changed only by the box taps; it is never recomputed from the map, so edits made straight to
     * getCheckStates() do not move it.
     */
    public int checkedCount;
    /**
     * getView reads it for each row, so a change shows once the list draws its rows again.
     */
    public boolean selectMode = false;
    class MessageCentreViewHolder {
        public TextView time;

        public TextView count;
        public TextView name;
        public TextView content;
        public ImageView icon;

        public CheckBox checkBox;


    }

    public void setCountListener(MessageCountListener countListener) {
        this.countListener = countListener;
    }

    public interface MessageCountListener {
        void onCountChanged(int count, int position);
    }


    public MessageCentreAdapter(List<MessageData.DataBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        // The map is static, so building a new adapter discards the states held for any earlier
        // one.
        checkStates = new HashMap<>();

        initCheckStates();


    }

    /**
     * Only keys 0 to size-1 get false; positions added to items later have no entry.
     */
    private void initCheckStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckStates().put(i, false);
        }
    }


    private static HashMap<Integer, Boolean> checkStates;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageCentreViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageCentreViewHolder();
            convertView = inflater.inflate(R.layout.item_messagecentre, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_messagecentre_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_messagecentre_text);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_messagecentre_count);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_messagecentre_icon);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_messagecentre_time);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_messagecentre);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageCentreViewHolder) convertView.getTag();
        }

        MessageData.DataBean dataBean = items.get(position);
        String content = dataBean.getContent();
        int count = dataBean.getCount();
        String logo = dataBean.getLogo();
        String time = dataBean.getTime();
        int type = dataBean.getType();
        String name = dataBean.getName();
        Log.e("adapter", "ic_launcher = " + logo + ",,,count  =  " + count + ",,,time  = " + time);

        viewHolder.name.setText(name);

        viewHolder.time.setText(time);
        // A count of 0 hides the badge with INVISIBLE, keeping its space; any other count shows it
        // as text, e.g. 5 becomes "5".
        if (count == 0) {
            viewHolder.count.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.count.setText(count + "");
            viewHolder.count.setVisibility(View.VISIBLE);
        }

        viewHolder.content.setText(content);
        Glide.with(this.activity)
                .load(logo)
                .into(viewHolder.icon);

        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }


        // The box follows the map, not its own view state, so a recycled row shows this position's
        // tick. A position with no entry yields null, which setChecked cannot unbox.
        Boolean b = getCheckStates().get(position);
        Log.e("MessageCentreAdapter", b + " ,   12213");


        viewHolder.checkBox.setChecked(b);


        // A new listener is set on each bind so it uses this row's current position. countListener
        // is called without a null check, so it must be set before any box is tapped.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with checkedCount at 2, ticking an unticked box stores true, raises the
                // count to 3 and reports (3, position).
                if (getCheckStates().get(position)) {
                    getCheckStates().put(position, false);
                    checkedCount--;
                } else {
                    getCheckStates().put(position, true);
                    checkedCount++;

                }
                countListener.onCountChanged(checkedCount, position);

            }
        });


        return convertView;
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }
}
