/*
 * Wires ConversationListAdapter.ViewHolder to its layout. bind finds each of three required views
 * by id in the source and casts it into the matching holder field, and unbind sets those fields
 * back to null.
 */
package com.belmemex.mountaineerin.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.views.RoundUnreadTipMessageImageView;

public class ConversationListAdapter$ViewHolder$$ViewBinder<T extends ConversationListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_conversation_list_item_icon, "field 'ivIcon'");
    // castView gives the field's declared type, RoundUnreadTipMessageImageView, so the view with
    // this id in the layout must be of that type.
    target.ivIcon = finder.castView(view, R.id.iv_view_conversation_list_item_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_view_conversation_list_item_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_view_conversation_list_item_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_view_conversation_list_item_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_view_conversation_list_item_message, "field 'tvMessage'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvMessage = null;
  }
}
