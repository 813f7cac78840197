/*
 * Binds a RecyclerView of family members, one item_fragment_family row per entry. Each row shows
 * the nickname and an online-state label, colour and call icon. Each holder sets itself as the
 * click listener of its whole row and passes taps, with the row's position, to the listener from
 * setOnItemClickListener. That listener is read at click time, so it can be set or replaced
 * whenever the caller likes.
 */
package com.mellevan.children.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.model.FriendListData2;

import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter {
    private List<FriendListData2.DataBean> items;

    private Context context;
    private FamilyItemClickListener itemClickListener = null;

    public FamilyAdapter(Context context, List<FriendListData2.DataBean> items) {
        this.context = context;
       this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_family, parent, false);
        return new FamilyViewHolder(view);
    }

    /**
     * online_status picks the state text, its colour and the call icon together. Status 1 uses
     * color_2a69f1 with icon_call_check, while 2 and 3 share color_999999 and icon_call_unckeck
     * but differ in text. Any other value leaves all three as a recycled holder last had them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyViewHolder viewHolder = (FamilyViewHolder) holder;
        viewHolder.themeName.setText(items.get(position).getNickname());
        int online_status = items.get(position).getOnline_status();
        if (online_status == 1){
            viewHolder.state.setText("视频连接");
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_2a69f1));
            viewHolder.callIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_call_check));
        }else if (online_status == 2){
            viewHolder.state.setText("忙碌");
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.callIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_call_unckeck));
        }else if (online_status == 3){
            viewHolder.state.setText("离线");
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.callIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_call_unckeck));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FamilyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView family1;
        TextView family2;
        TextView themeName;
        TextView state;
        ImageView callIcon;
        /**
         * Views are looked up once per holder; the whole row view, not just the call icon,
         * receives taps.
         */
        public FamilyViewHolder(View view){
            super(view);
            family1 = view.findViewById(R.id.tv_fragmentfamily_family1);
            family2 = view.findViewById(R.id.tv_fragmentfamily_family2);
            themeName = view.findViewById(R.id.tv_fragmentfamily_themeName);
            state = view.findViewById(R.id.tv_fragmentfamily_state);
            callIcon = view.findViewById(R.id.iv_fragmentfamily_callicon);
            view.setOnClickListener(this);

        }

        /**
         * Taps are dropped while no listener is set; the position is read from the holder when the
         * tap happens, not when the row was bound.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getPosition());
        }
    }

    public void setOnItemClickListener(FamilyItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped row view and that row's index in items.
     */
    public interface FamilyItemClickListener {
        void onItemClick(View view, int position);
    }

}
