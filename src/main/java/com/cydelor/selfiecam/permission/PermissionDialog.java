/*
 * Full-screen, transparent dialog fragment that Back, outside taps and cancel cannot close. Clicks
 * on its root view go to a RootClickListener built with this fragment. The ActionListener passed
 * to setCallback is stored in a package-visible field where such listeners can reach it.
 */
package com.cydelor.selfiecam.permission;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cydelor.mediabridgelib.util.ScreenSizeUtil;

public class PermissionDialog extends DialogFragment {
    ActionListener callback;

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(com.sweet.selfie.makeuppro1.R.layout.dialog_permission_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen width and full screen height, replacing
        // the default dialog size.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenSizeUtil.getScreenWidth();
        params.height = ScreenSizeUtil.getFullScreenHeight();
        window.setAttributes(params);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These calls and the Back-key listener below leave no system way to cancel the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(com.sweet.selfie.makeuppro1.R.id.root).setOnClickListener(new RootClickListener(this));
        getDialog().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * The arguments are an empty bundle. The listener must be attached afterwards with
     * setCallback, which returns the fragment for chaining.
     */
    public static PermissionDialog newInstance(){
        Bundle args = new Bundle();

        PermissionDialog fragment = new PermissionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public PermissionDialog setCallback(ActionListener callback) {
        this.callback = callback;
        return this;
    }

    public interface ActionListener {
        void onAction();
    }
}
