/*
 * Backs a list of system messages using the message-centre row layout. Each row shows a title,
 * content, time and a logo loaded by Glide, plus an unread dot visible while the message is not
 * read. In select mode a check box appears. Its state lives in a static position-keyed map,
 * separate from MessageCentreAdapter's, which each new adapter replaces and fills with false for
 * every item. Tapping a box flips its entry, moves checkedCount by one and passes the new count
 * and position to countListener.
 */
package com.mellevan.children.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.mellevan.children.model.SystemMessageData;

import java.util.HashMap;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    private List<SystemMessageData.DataBean> items;
    private Activity activity;
    public SystemMessageCountListener countListener;
    private LayoutInflater inflater;
    /**
     * Starts at 0 and is moved only by the box taps; it is never read back from the map.
     */
    public int checkedCount;
    /**
     * Shows the boxes when true; getView reads it for each row, so a change appears once the list
     * redraws.
     */
    public boolean selectMode = false;
    class SystemMessageViewHolder {
        public TextView time;
        public TextView content;
        public TextView title;
        public ImageView icon;
        public ImageView dot;
        public CheckBox checkBox;


    }

    public void setCountListener(SystemMessageCountListener countListener) {
        this.countListener = countListener;
    }

    public interface SystemMessageCountListener {
        void onCountChanged(int count, int position);
    }


    public SystemMessageAdapter(List<SystemMessageData.DataBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        // Replacing the static map here discards the states held for any earlier
        // SystemMessageAdapter.
        checkStates = new HashMap<>();

        initCheckStates();


    }

    /**
     * Only keys 0 to size-1 get false; later positions have no entry.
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
        SystemMessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SystemMessageViewHolder();
            // Inflates the same layout as MessageCentreAdapter, using its name view for the title
            // and also looking up a dot view.
            convertView = inflater.inflate(R.layout.item_messagecentre, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_messagecentre_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_messagecentre_text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_messagecentre_icon);
            viewHolder.dot = (ImageView) convertView.findViewById(R.id.iv_systemmessage_dot);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_messagecentre_time);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_messagecentre);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemMessageViewHolder) convertView.getTag();
        }

        String content = items.get(position).getContent();
        String logo = items.get(position).getLogo();
        String time = items.get(position).getTime();
        String  title = items.get(position).getTitle();

        // Read messages hide the dot with INVISIBLE so the row keeps its layout; unread ones show
        // it.
        if (items.get(position).isRead()){
            viewHolder.dot.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.dot.setVisibility(View.VISIBLE);
        }

        // A null or empty content, time or title empties that view, so a recycled row keeps no
        // text of the message it showed before.
        if (!TextUtils.isEmpty(content)){
            viewHolder.content.setText(content);
        } else {
            viewHolder.content.setText("");
        }
        if (!TextUtils.isEmpty(time)){
            viewHolder.time.setText(time);
        } else {
            viewHolder.time.setText("");
        }
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
        } else {
            viewHolder.title.setText("");
        }

        // The logo request is made on every bind, so a recycled row's icon is loaded again for
        // this message.
        Glide.with(this.activity)
                .load(logo)
                .into(viewHolder.icon);

        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }


        // The box follows the map for this position, so a recycled row shows the right tick. A
        // position with no entry yields null, which setChecked cannot unbox.
        Boolean b = getCheckStates().get(position);
        Log.e("MessageCentreAdapter", b + " ,   12213");


        viewHolder.checkBox.setChecked(b);


        // Set anew on every bind so the handler uses this row's current position. countListener is
        // called without a null check, so it must be set before any box is tapped.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with checkedCount at 2, ticking an unticked box stores true, raises the
                // count to 3 and reports (3, position); unticking it again brings the count back
                // to 2.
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
