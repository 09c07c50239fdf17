package com.jalneren.mysuperlist.infra.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Use this class if you want to fetch a simple dialog, that is not derived from DialogFragment, and wrap it with the {@link DialogFragment} class.
 *
 */
public class SimpleDialogFragmentWrapper extends MslDialogFragment {

  public static final String TAG = "SimpleDialogFragmentWrapper";
  private Dialog mDialog = null;

  public void setDialog(Dialog dialog) {
    this.mDialog = dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // setDialog must be called before show(). The field is not kept in saved state, so a recreated
    // instance holds null here and shows no dialog.
    if (mDialog == null) {
      setShowsDialog(false);
    }
    return mDialog;
  }
}
