package com.lorlenix.wygamesdk.base;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialogs (login, pay, float-ball sidebar).
 */
public class BaseDialogFragment extends DialogFragment {
}
