/*
 * Fills MainActivitylkk's view fields. The constructor looks up R.id.main as a ViewGroup and
 * R.id.show_pl as a RecyclerView in the source view, and fails if either view is absent or of
 * another type. unbind sets both fields back to null.
 */
package com.daldetia.foodt;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daldetia.foodt.plsddwfwdqs.R;

public class MainActivitylkk_ViewBinding implements Unbinder {
  private MainActivitylkk target;

  public MainActivitylkk_ViewBinding(MainActivitylkk target, View source) {
    this.target = target;
    target.main = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ViewGroup.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_pl, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.main = null;
    target.recyclerView = null;
  }
}
