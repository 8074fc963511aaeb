/*
 * Base activity that reports creation, pause and resume to ActivityEvents and Analytics and keeps
 * a resumed flag, which showFragment checks before showing a dialog. The flag is set true in
 * onCreate, onStart, onRestoreInstanceState and onResume, and false in onSaveInstanceState and
 * onStop, so dialogs are shown only between those points.
 */
package com;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseActivity extends AppCompatActivity {
  public Context context;
  
  protected boolean resumed;
  
  public final void showFragment(String tag, DialogFragment dialogFragment) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (fragment != null)
      fragmentTransaction.remove(fragment); 
    dialogFragment.setArguments(new Bundle());
    // When not resumed, nothing is committed, so neither the old fragment's removal nor the dialog
    // takes effect. show() commits the transaction, and a commit after state is saved throws
    // IllegalStateException.
    if (this.resumed)
      dialogFragment.show(fragmentTransaction, tag); 
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityEvents.onActivityCreated(this);
    this.resumed = true;
    this.context = this;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    Analytics.onPause(this);
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    this.resumed = true;
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    this.resumed = true;
    Analytics.onResume(this);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    this.resumed = false;
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onStart() {
    this.resumed = true;
    super.onStart();
  }
  
  @Override
  public void onStop() {
    this.resumed = false;
    super.onStop();
  }
}
