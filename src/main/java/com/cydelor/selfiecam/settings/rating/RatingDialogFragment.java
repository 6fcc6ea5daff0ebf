/*
 * Shows the rate-the-app dialog with two actions: feedback opens the feedback screen, and five
 * stars opens the store listing. Either action marks the app as rated in RatingManager, logs which
 * button was pressed and dismisses the dialog. The trackCancelOnDismiss flag lets dismiss log a
 * cancel event only when no button led to it. show logs a display event after delegating to
 * DialogFragment.
 */
package com.cydelor.selfiecam.settings.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.NetworkUtils;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.settings.feedback.FeedbackActivity;

public class RatingDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Cleared by both buttons before they call dismiss, so a button press is not also counted as a
     * cancel.
     */
    private boolean trackCancelOnDismiss = true;

    /**
     * The arguments Bundle is empty; the dialog takes no parameters.
     */
    public static RatingDialogFragment newInstance() {
        Bundle args = new Bundle();

        RatingDialogFragment fragment = new RatingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same steps as the settings screen's store link: silent return when offline, the store app as
     * the only allowed handler, and a toast when it is missing.
     */
    private void openGooglePlay() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + getContext().getPackageName() + "&referrer=utm_source%3Drate"));
            goToMarket.setPackage("com.android.vending");
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.text_not_installed_market_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindClicks() {
        // getView is non-null only once onCreateView has returned, which is why this runs from
        // onViewCreated.
        View view = getView();
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_five_star).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (trackCancelOnDismiss) {
            EventTracker.trackEvent(getContext(), "dialog_rate_click", "button", "cancel");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                trackCancelOnDismiss = false;
                FeedbackActivity.start(getContext());
                // Marking as rated makes RatingManager.shouldShowRating return false from now on.
                RatingManager.getInstance().markRated();
                EventTracker.trackEvent(getContext(), "dialog_rate_click", "button", "feedback");
                dismiss();
                break;
            case R.id.tv_five_star:
                trackCancelOnDismiss = false;
                RatingManager.getInstance().markRated();
                EventTracker.trackEvent(getContext(), "dialog_rate_click", "button", "gp");
                // The rated flag is set before the store is opened, so the dialog is not offered
                // again even when the store cannot be reached.
                openGooglePlay();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before DialogFragment gives the dialog its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_rating_widgets, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        // A transparent window background leaves only the inflated layout visible, without the
        // dialog's default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindClicks();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        EventTracker.trackEvent(getContext(), "dialog_rate_show");
    }
}
