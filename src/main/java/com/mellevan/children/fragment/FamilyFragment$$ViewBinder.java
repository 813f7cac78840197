/*
 * Wires the family screen's empty-state layout, list and pull-to-refresh container from an
 * inflated view into the matching FamilyFragment fields, and clears them again. bind must run
 * before the fragment touches those fields, and unbind runs when its view is torn down.
 */
package com.mellevan.children.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mellevan.children.R;

public class FamilyFragment$$ViewBinder<T extends com.mellevan.children.fragment.FamilyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that carries the quoted field description when the
    // id is missing from the layout. castView then converts the found view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.ll_fragment_family_null, "field 'llFragmentFamilyNull'");
    target.llFragmentFamilyNull = finder.castView(view, R.id.ll_fragment_family_null, "field 'llFragmentFamilyNull'");
    view = finder.findRequiredView(source, R.id.rv_fragment_family, "field 'rvFragmentFamily'");
    target.rvFragmentFamily = finder.castView(view, R.id.rv_fragment_family, "field 'rvFragmentFamily'");
    view = finder.findRequiredView(source, R.id.srl_fragment_refresh, "field 'srlFragmentRefresh'");
    target.srlFragmentRefresh = finder.castView(view, R.id.srl_fragment_refresh, "field 'srlFragmentRefresh'");
  }

  @Override public void unbind(T target) {
    target.llFragmentFamilyNull = null;
    target.rvFragmentFamily = null;
    target.srlFragmentRefresh = null;
  }
}
