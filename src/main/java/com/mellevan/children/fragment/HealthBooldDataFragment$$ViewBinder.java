/*
 * Wires the blood-data fragment's layout to its fields. bind looks up each required view by id in
 * the source and casts it into the target's field. For the four range buttons, bind also installs
 * a debouncing click listener that forwards to the target's onViewClicked. unbind clears the same
 * six fields, so the target keeps no view references once its view is gone. bind must run after
 * the layout is inflated; the description strings let the finder name the field or method a failed
 * lookup was for.
 */
package com.mellevan.children.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellevan.children.R;

public class HealthBooldDataFragment$$ViewBinder<T extends HealthBooldDataFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each button, so the same found view both fills the field and
        // receives the listener.
        View view;
        view = finder.findRequiredView(source, R.id.rb_healthdata_today, "field 'rbHealthdataToday' and method 'onViewClicked'");
        target.rbHealthdataToday = finder.castView(view, R.id.rb_healthdata_today, "field 'rbHealthdataToday'");
        // The debouncing listener filters rapid repeat clicks, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = finder.findRequiredView(source, R.id.rb_healthdata_7day, "field 'rbHealthdata7day' and method 'onViewClicked'");
        target.rbHealthdata7day = finder.castView(view, R.id.rb_healthdata_7day, "field 'rbHealthdata7day'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_healthdata_14day, "field 'rbHealthdata14day' and method 'onViewClicked'");
        target.rbHealthdata14day = finder.castView(view, R.id.rb_healthdata_14day, "field 'rbHealthdata14day'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_healthdata_30day, "field 'rbHealthdata30day' and method 'onViewClicked'");
        target.rbHealthdata30day = finder.castView(view, R.id.rb_healthdata_30day, "field 'rbHealthdata30day'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The group and the container get no listener; only the four buttons route clicks to the
        // target.
        target.rgHealthdata = finder.castView(finder.findRequiredView(source, R.id.rg_healthdata, "field 'rgHealthdata'"), R.id.rg_healthdata, "field 'rgHealthdata'");
        target.flContainer = finder.castView(finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'"), R.id.fl_container, "field 'flContainer'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here; a field added to bind needs a matching line in
        // this method.
        target.rbHealthdataToday = null;
        target.rbHealthdata7day = null;
        target.rbHealthdata14day = null;
        target.rbHealthdata30day = null;
        target.rgHealthdata = null;
        target.flContainer = null;
    }
}
