// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment (Material
// Components is not served as a jar here). Declared in a layout it shows its view in place, like
// any fragment; show(manager, tag) puts its view into a dialog at the bottom of the screen, and
// dismiss() or closing the dialog removes the fragment again.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BottomSheetDialogFragment extends Fragment {
    private Dialog mDialog;

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
        final FragmentManager fragmentManager = manager;
        mDialog = new Dialog(getActivity());
        if (getView() != null) {
            mDialog.setContentView(getView());
        }
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
                if (isAdded()) {
                    fragmentManager.beginTransaction().remove(BottomSheetDialogFragment.this).commit();
                }
            }
        });
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
