/*
 * Connects the four TextView fields of a MessageAdapter.ViewHolder to views found by id under a
 * source view, and clears them again on unbind; both methods touch the same four fields.
 */
package com.belmemex.mountaineerin.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.belmemex.mountaineerin.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_type, "field 'message_type'");
    target.message_type = finder.castView(view, R.id.message_type, "field 'message_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.messageone, "field 'messageone'");
    target.messageone = finder.castView(view, R.id.messageone, "field 'messageone'");
    view = finder.findRequiredView(source, R.id.url, "field 'url'");
    target.url = finder.castView(view, R.id.url, "field 'url'");
  }

  @Override
  public void unbind(T target) {
    target.message_type = null;
    target.tv_time = null;
    target.messageone = null;
    target.url = null;
  }
}
