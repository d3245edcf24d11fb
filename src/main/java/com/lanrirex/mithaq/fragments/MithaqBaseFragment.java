/*
 * Base for fragments that register themselves with the application on resume, receive
 * image-management network callbacks through two empty hooks, and show or hide a blocking spinner
 * dialog.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.util.Log;

import com.lanrirex.mithaq.Mithaq;
import com.lanrirex.mithaq.R;

import org.json.JSONObject;

public class MithaqBaseFragment extends Fragment {

    private static final String TAG = "MithaqBaseFragement";
    private ProgressDialog mProgressDialog;

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Runs on each resume, so after a resume the application's current fragment is this one.
        Mithaq.getApplication().setCurrFrag(this);
    }



    //Callback functions from the network layer

    public void imageManagementResponseSuccess(JSONObject jsonObject)
    {

    }

    public void imageManagementResponseFail()
    {

    }

    protected void showProgressbar()
    {
        // Each call builds a new dialog and replaces the reference, so hideProgressbar can only
        // dismiss the dialog from the latest call.
        mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    protected void hideProgressbar()
    {
        // Does nothing when no dialog was ever created or the last one is no longer showing.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
}
