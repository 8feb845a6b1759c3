/*
 * Butter Knife binding for PlayerActivity2lkk. The constructor fills show_tvs from the view with
 * id show_tvs, and Butter Knife throws if that view is absent or is not a RecyclerView. unbind
 * clears the field again.
 */
package com.daldetia.foodt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daldetia.foodt.plsddwfwdqs.R;

public class PlayerActivity2lkk_ViewBinding implements Unbinder {
  private PlayerActivity2lkk target;

  public PlayerActivity2lkk_ViewBinding(PlayerActivity2lkk target, View source) {
    this.target = target;
    target.show_tvs = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_tvs, "field 'show_tvs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.show_tvs = null;
  }
}
