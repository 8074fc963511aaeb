/*
 * Base fragment whose onCreateView inflates the layout a subclass names, binds its views with
 * ButterKnife and then calls initViews, so bound fields are set before initViews runs;
 * onDestroyView releases the binding.
 */
package com;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
  public Context context;
  
  private Unbinder unbinder;
  
  protected abstract int getLayoutResId();
  
  protected abstract void initViews(Bundle savedInstanceState);
  
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutResId(), container, false);
    this.unbinder = ButterKnife.bind(this, view);
    initViews(savedInstanceState);
    return view;
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Relies on onCreateView having run; otherwise unbinder is still null.
    this.unbinder.unbind();
  }
}
