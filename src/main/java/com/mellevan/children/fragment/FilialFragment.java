/*
 * Inflates a screen holding a list and an empty-state layout, binds both views, and makes the
 * empty-state layout visible. The bound fields are released when the view is destroyed.
 */
package com.mellevan.children.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellevan.children.R;

public class FilialFragment extends Fragment {


    @Bind(R.id.rv_fragment_filial)
    RecyclerView rvFragmentFilial;
    @Bind(R.id.ll_fragment_filial_null)
    LinearLayout llFragmentFilialNull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filial, container, false);
        ButterKnife.bind(this, view);
        // Runs on every onCreateView, so a recreated view also starts with the placeholder
        // showing.
        llFragmentFilialNull.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both bound fields, so they must not be used after this point.
        ButterKnife.unbind(this);
    }


}
