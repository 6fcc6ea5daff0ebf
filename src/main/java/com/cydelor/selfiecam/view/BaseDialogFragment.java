/*
 * Base class for the app's message dialogs. Subclasses supply a layout id and an arguments bundle
 * with the keys "message", "tag" and "vertical_margin", which this class reads at view creation,
 * on showExplicit and on every resume. onCreateView drops the title bar and inflates the subclass
 * layout. onViewCreated finds the optional yes, no and message views and attaches click listeners.
 * onResume pins the window to the top with a transparent background. showExplicit raises a flag
 * that dismiss clears, and show reports an IllegalStateException to Crashlytics instead of letting
 * it escape.
 */
package com.cydelor.selfiecam.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.util.SessionInfo;

public abstract class BaseDialogFragment extends DialogFragment {

    protected TextView yesButton;
    protected TextView noButton;
    protected TextView messageView;

    /**
     * Set only by showExplicit and cleared by dismiss, so it tells whether the current showing
     * came through showExplicit.
     */
    private boolean explicitShow;
    protected DialogClickListener listener;

    protected void setWindowLayout(Window win) {
        if (win != null) {
            win.setGravity(Gravity.TOP);
            win.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = win.getAttributes();
            // Arguments must already be set, because getArguments() is dereferenced here. The
            // margin is a fraction of the container height, 0.3 when the key is absent;
            // PermissionExplainDialog passes 0.2 instead.
            lp.verticalMargin = getArguments().getFloat("vertical_margin", 0.3f);
            win.setAttributes(lp);
        }
    }

    public abstract int getLayoutId();

    public boolean isExplicitShow() {
        return explicitShow;
    }

    @Override
    public void dismiss() {
        // The state-loss variant does not throw when dismissing after the host has saved its
        // state, and the flag is cleared either way.
        super.dismissAllowingStateLoss();
        explicitShow = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is attached, so this runs ahead of
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setWindowLayout(getDialog().getWindow());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yesButton = view.findViewById(R.id.tv_dialog_yes);
        noButton = view.findViewById(R.id.tv_dialog_no);
        messageView = view.findViewById(R.id.tv_dialog_message);

        // Each view is optional, so a layout without it still works. Subclasses that dereference
        // these fields rely on their layout providing them.
        if (messageView != null) {
            messageView.setText(getArguments().getString("message"));
        }

        if (noButton != null) {
            noButton.setOnClickListener(new NoButtonClickListener(this));
        }

        if (yesButton != null) {
            yesButton.setOnClickListener(new YesButtonClickListener(this));
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Activity activity = getActivity();
            if (activity != null) {
                Crashlytics.log((activity.isFinishing()) + "," + SessionInfo.INSTANCE.getState());
            }
            Crashlytics.logException(e);
        }
    }

    public void showExplicit(@NonNull FragmentManager manager) {
        explicitShow = true;
        // Unlike show, this call is not wrapped in the catch, and the tag is null when the
        // arguments carry no "tag" key.
        super.show(manager, getArguments().getString("tag"));
    }

    /**
     * Returns this, so it can be chained onto newInstance.
     */
    public BaseDialogFragment setDialogClickListener(DialogClickListener clickListener) {
        listener = clickListener;
        return this;
    }

    public interface DialogClickListener {

        void onConfirm();

        void onCancel();
    }
}
