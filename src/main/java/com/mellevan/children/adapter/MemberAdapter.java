package com.mellevan.children.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.model.MemberData;

import java.util.HashMap;
import java.util.List;

/**
 * Member rows showing a name and a relation. Clicks are reported with the holder's position. A
 * relation picked for a row is kept here by position, so it survives the row's recycling.
 */
public class MemberAdapter extends RecyclerView.Adapter {
    private List<MemberData.DataBean> items;

    private Context context;
    private MemberItemClickListener itemClickListener = null;
    private HashMap<Integer, String> pickedRelations = new HashMap<>();

    public MemberAdapter(Context context, List<MemberData.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_item, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        viewHolder.name.setText(items.get(position).getName());
        // A null or empty relation clears the text, so the hint shows instead of a recycled row's relation.
        viewHolder.relation.setText(getRelation(position));


    }

    /**
     * The relation of the row: the one picked for it, else the member's own ("" when it has none).
     */
    public String getRelation(int position) {
        if (pickedRelations.containsKey(position)) {
            return pickedRelations.get(position);
        }
        String relation = items.get(position).getRelation();
        return TextUtils.isEmpty(relation) ? "" : relation;
    }

    /**
     * Keeps the relation picked for the row; the caller sets the row's label.
     */
    public void setRelation(int position, String relation) {
        pickedRelations.put(position, relation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView relation;

        public MemberViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_memberitem_name);
            relation = view.findViewById(R.id.tv_memberitem_relation);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Passing null turns click reporting off.
     */
    public void setOnItemClickListener(MemberItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public interface MemberItemClickListener {
        void onItemClick(View view, int position);
    }

}
