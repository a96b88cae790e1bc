/*
 * Shared behaviour for pages inside the login and pay dialogs. Once the activity exists it wires
 * the layout's back_iv view to onBack, which pops the fragment back stack. showLoading builds a
 * non-cancelable progress dialog on first use and reuses it; hideLoading closes it.
 */
package com.lorlenix.wygamesdk.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * Base of the pages shown inside the login and pay dialogs. The page's root view consumes its
 * touches (setOnTouchListener(this)), so they do not fall through to the page below; backView is
 * the page's back_iv, which goes back one page.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected View backView;
    /**
     * Work posted through this handler runs on the main thread, whatever thread posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first showLoading call, which hideLoading relies on.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is null when onCreateView returned no view; then no back handling is wired.
        if (getView() != null) {
            backView = getView().findViewById(ResourceUtils.getResId("back_iv", "id"));
        }
        // When the layout has no matching view, backView stays null and no listener is set.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void onBack() {
        // The fragment may be detached, leaving no manager; popBackStack is queued, not immediate,
        // and does nothing on an empty stack.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public void showLoading() {
        // Without an attached activity there is no context for the dialog, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            // The back key and outside taps do not close it; hideLoading dismisses it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Calling this before any showLoading, or twice in a row, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
