/*
 * Connects each view field of ExerciseRecommendListAdapter.ViewHolder to the child view with the
 * matching resource id inside one list row, and clears those fields again. bind fills fourteen
 * fields in a fixed order, each by a required lookup followed by a typed cast, and writes each
 * result straight into the holder. unbind sets the same fourteen fields back to null. The ids and
 * field names here must stay in step with the @Bind annotations on the holder and with the row
 * layout.
 */
package com.belmemex.mountaineerin.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;

/**
 * The type parameter accepts any subclass of the holder, so the same binder writes the fields
 * declared on ExerciseRecommendListAdapter.ViewHolder whatever the runtime class is.
 */
public class ExerciseRecommendListAdapter$ViewHolder$$ViewBinder<T extends ExerciseRecommendListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * finder resolves every id against source. A missing id stops binding with an error that
     * quotes the field description, so a layout lacking any of the fourteen ids fails here, before
     * handleData sets any text.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and holds each view only between its lookup and the
        // cast that stores it.
        View view;
        // castView narrows the plain View to the field's declared type, so a layout that puts a
        // different widget type under an id fails at this cast rather than later.
        view = finder.findRequiredView(source, R.id.tv_exercise_time, "field 'tv_exercise_time'");
        target.tv_exercise_time = finder.castView(view, R.id.tv_exercise_time, "field 'tv_exercise_time'");
        view = finder.findRequiredView(source, R.id.img_exercise_head, "field 'img_exercise_head'");
        target.img_exercise_head = finder.castView(view, R.id.img_exercise_head, "field 'img_exercise_head'");
        view = finder.findRequiredView(source, R.id.tv_exercise_project, "field 'tv_exercise_project'");
        target.tv_exercise_project = finder.castView(view, R.id.tv_exercise_project, "field 'tv_exercise_project'");
        view = finder.findRequiredView(source, R.id.tv_exercise_strong, "field 'tv_exercise_strong'");
        target.tv_exercise_strong = finder.castView(view, R.id.tv_exercise_strong, "field 'tv_exercise_strong'");
        view = finder.findRequiredView(source, R.id.tv_exercise_advice, "field 'tv_exercise_advice'");
        target.tv_exercise_advice = finder.castView(view, R.id.tv_exercise_advice, "field 'tv_exercise_advice'");
        view = finder.findRequiredView(source, R.id.tv_exercise_sprottime, "field 'tv_exercise_sprottime'");
        target.tv_exercise_sprottime = finder.castView(view, R.id.tv_exercise_sprottime, "field 'tv_exercise_sprottime'");
        // Ids ending in 1 fill the second group of four labels, mirroring the unsuffixed first
        // group.
        view = finder.findRequiredView(source, R.id.tv_exercise_project1, "field 'tv_exercise_project1'");
        target.tv_exercise_project1 = finder.castView(view, R.id.tv_exercise_project1, "field 'tv_exercise_project1'");
        view = finder.findRequiredView(source, R.id.tv_exercise_strong1, "field 'tv_exercise_strong1'");
        target.tv_exercise_strong1 = finder.castView(view, R.id.tv_exercise_strong1, "field 'tv_exercise_strong1'");
        view = finder.findRequiredView(source, R.id.tv_exercise_advice1, "field 'tv_exercise_advice1'");
        target.tv_exercise_advice1 = finder.castView(view, R.id.tv_exercise_advice1, "field 'tv_exercise_advice1'");
        view = finder.findRequiredView(source, R.id.tv_exercise_sprottime1, "field 'tv_exercise_sprottime1'");
        target.tv_exercise_sprottime1 = finder.castView(view, R.id.tv_exercise_sprottime1, "field 'tv_exercise_sprottime1'");
        // Ids ending in 2 fill the third group, which handleData pairs with the "three" getters.
        view = finder.findRequiredView(source, R.id.tv_exercise_project2, "field 'tv_exercise_project2'");
        target.tv_exercise_project2 = finder.castView(view, R.id.tv_exercise_project2, "field 'tv_exercise_project2'");
        view = finder.findRequiredView(source, R.id.tv_exercise_strong2, "field 'tv_exercise_strong2'");
        target.tv_exercise_strong2 = finder.castView(view, R.id.tv_exercise_strong2, "field 'tv_exercise_strong2'");
        view = finder.findRequiredView(source, R.id.tv_exercise_advice2, "field 'tv_exercise_advice2'");
        target.tv_exercise_advice2 = finder.castView(view, R.id.tv_exercise_advice2, "field 'tv_exercise_advice2'");
        view = finder.findRequiredView(source, R.id.tv_exercise_sprottime2, "field 'tv_exercise_sprottime2'");
        target.tv_exercise_sprottime2 = finder.castView(view, R.id.tv_exercise_sprottime2, "field 'tv_exercise_sprottime2'");
    }

    /**
     * Drops every reference bind stored, so the holder stops keeping the row's views reachable. A
     * holder must be bound again before handleData can write to it.
     */
    @Override
    public void unbind(T target) {
        target.tv_exercise_time = null;
        target.img_exercise_head = null;
        target.tv_exercise_project = null;
        target.tv_exercise_strong = null;
        target.tv_exercise_advice = null;
        target.tv_exercise_sprottime = null;
        target.tv_exercise_project1 = null;
        target.tv_exercise_strong1 = null;
        target.tv_exercise_advice1 = null;
        target.tv_exercise_sprottime1 = null;
        target.tv_exercise_project2 = null;
        target.tv_exercise_strong2 = null;
        target.tv_exercise_advice2 = null;
        target.tv_exercise_sprottime2 = null;
    }
}
