/*
 * Binds a RecyclerView of elders' health records, one item_healthrecord row each. A row shows the
 * name, a chronic-disease count and a progress bar that animates up to the health score. Each bind
 * builds and starts a new two-second animation, so a row animates again every time it is rebound.
 * Rows pass taps, with their position, to the listener from setOnItemClickListener.
 */
package com.mellevan.children.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevan.children.R;
import com.mellevan.children.model.HealthElderListData;
import com.mellevan.children.util.StringUtils;
import com.mellevan.children.widget.CircleTransform;
import com.mellevan.children.widget.ProgressView;

import java.util.List;

public class HealthRecordAdapter extends RecyclerView.Adapter {
    private List<HealthElderListData.DataBean> items;
    private Context context;
    private HealthRecordItemClickListener clickListener = null;
    /**
     * Overwritten on every bind, so it holds the elderid of whichever row was bound last, not of a
     * tapped row.
     */
    private String elderId;

    public HealthRecordAdapter(Context context, List<HealthElderListData.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_healthrecord, parent, false);
        return new HealthRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HealthRecordViewHolder viewHolder = (HealthRecordViewHolder) holder;
        String health_score = items.get(position).getHealth_score();
        String name = items.get(position).getName();
        int chroniccount = items.get(position).getChroniccount();
        elderId = items.get(position).getElderid();

        // A count of 0 shows a prompt text instead of a number; otherwise the count gets a unit
        // suffix, so 3 becomes "3种".
        if (chroniccount == 0) {
            viewHolder.disease.setText("去完善");
        } else {
            viewHolder.disease.setText(chroniccount + "种");
        }
        // The bar animates from 0 to the score over 2000 ms, e.g. 0 to 80 in two seconds. A null,
        // empty or non-integer health_score runs to 0.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0F, StringUtils.toInt(health_score));
        valueAnimator.setDuration(2000);

        // Each frame truncates the animated float to an int before setting it, so 79.6 shows as
        // 79.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float tValue = (float) valueAnimator.getAnimatedValue();
                viewHolder.progressView.setCurrentProgress((int)tValue);
            }
        });
        valueAnimator.start();
        viewHolder.name.setText(name);
        // Every row loads the same default account image, cut to a circle by CircleTransform;
        // nothing from the record picks the icon.
        Glide.with(context)
                .load(R.mipmap.image_account_default)
                .transform(new CircleTransform(context))
                .into(viewHolder.icon);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HealthRecordViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
        ProgressView progressView;
        TextView disease;
        TextView name;
        ImageView icon;

        public HealthRecordViewHolder(View view) {
            super(view);
            progressView = view.findViewById(R.id.pb_healthrecord_healthscore);
            disease = view.findViewById(R.id.tv_healthrecord_disease);
            name = view.findViewById(R.id.tv_healthrecord_name);
            icon = view.findViewById(R.id.iv_healthrecord_icon);
            view.setOnClickListener(this);
        }

        /**
         * Taps are dropped while no listener is set; the position comes from the holder at click
         * time.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onItemClick(v, getPosition());
        }
    }

    public void setOnItemClickListener(HealthRecordItemClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row view and its index in items.
     */
    public interface HealthRecordItemClickListener {
        void onItemClick(View view, int position);
    }
}
