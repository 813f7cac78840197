/*
 * Looks up the filial screen's empty-state layout and list by id and assigns them into
 * FilialFragment's fields. unbind sets both back to null so the fragment keeps no views after its
 * view is gone.
 */
package com.mellevan.children.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class FilialFragment$$ViewBinder<T extends com.mellevan.children.fragment.FilialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup fail, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.ll_fragment_filial_null, "field 'llFragmentFilialNull'");
    target.llFragmentFilialNull = finder.castView(view, R.id.ll_fragment_filial_null, "field 'llFragmentFilialNull'");
    view = finder.findRequiredView(source, R.id.rv_fragment_filial, "field 'rvFragmentFilial'");
    target.rvFragmentFilial = finder.castView(view, R.id.rv_fragment_filial, "field 'rvFragmentFilial'");
  }

  @Override public void unbind(T target) {
    target.llFragmentFilialNull = null;
    target.rvFragmentFilial = null;
  }
}
