/*
 * Backs a list of elders to choose from, one item_selectfamily row each, with the elder's name and
 * a check box. Rows are reused through a holder stored in the view's tag. The adapter keeps no
 * record of which boxes are ticked.
 */
package com.mellevan.children.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellevan.children.R;
import com.mellevan.children.model.SelectFamilyData;

import java.util.List;

public class SelectFamilyAdapter extends BaseAdapter{
    private final LayoutInflater inflater;
    /**
     * Public and read on every call, so whatever list it holds decides the row count and contents.
     */
    public List<SelectFamilyData.DataBean.ElderListBean> elders;
    public Context context;

    public SelectFamilyAdapter(Context context, List<SelectFamilyData.DataBean.ElderListBean> elders) {
        this.inflater = LayoutInflater.from(context);
        this.elders = elders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return elders.size();
    }

    @Override
    public Object getItem(int position) {
        return elders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when elders are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent) {
        SelectFamilyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectFamilyViewHolder();
            convertView =  inflater.inflate(R.layout.item_selectfamily, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_check);

            convertView.setTag(viewHolder);       //通过setTag将新的ViewHolder对象存储
        }else{
            viewHolder = (SelectFamilyViewHolder) convertView.getTag();  //取出viewHolder（缓冲中的viewHolder）
        }

        // The name is bound for each row, and a recycled row's tick is cleared.
        String elderName = elders.get(position).getElderName();
        viewHolder.name.setText(elderName);
        viewHolder.checkBox.setChecked(false);
        return convertView;

    }

    /**
     * Caches the name and check box so they are looked up only when a row is first inflated.
     */
    class SelectFamilyViewHolder {
        TextView name;
        CheckBox checkBox;
    }
}
