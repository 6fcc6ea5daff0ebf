/*
 * Bottom-anchored first-launch panel whose terms, policy and checkbox text views each get a click
 * listener built with a reference to this dialog. The constructor inflates the layout, so the
 * views exist before show(). show() slides the panel up from one own height below while fading it
 * in. dismiss() plays the reverse animation with a PanelAnimationListener attached, and
 * onPanelAnimationEnd performs the real close through superDismiss. Setting dismissLocked turns
 * dismiss() into a no-op. The back key also finishes the attached CameraActivity, so setActivity
 * must be called before that can happen.
 */
package com.cydelor.selfiecam.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.camera.CameraActivity;

public class FirstLaunchDialog extends Dialog {
    /**
     * Root of the inflated layout. Both panel animations run on it and return early while it is
     * null.
     */
    View contentView;
    private CameraActivity activity;
    TermsListener termsListener;
    PolicyListener policyListener;
    CheckboxListener checkboxListener;

    public interface TermsListener {
        void onTermsClick();
    }
    public interface PolicyListener {
        void onPolicyClick();
    }
    public interface CheckboxListener {
        void onCheckboxClick();
    }

    public FirstLaunchDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_BottomSheetFirstLunch);
        initViews();
    }
    /**
     * While true, dismiss() ignores every call, so neither the exit animation nor the real close
     * takes place.
     */
    boolean dismissLocked = false;
    @Override
    public void dismiss() {
        if (dismissLocked) return;
        // The window stays open here; it closes only after the exit animation ends and
        // superDismiss runs.
        playExitAnimation();
    }
    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog, and cancel goes through the overridden
        // dismiss(), so the exit animation still plays; activity must already be set because
        // finish() is called on it directly.
        super.onBackPressed();
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window takes the full display width and a fixed height; getDimension returns pixels,
        // which are truncated to int.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_160);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Touches outside the panel leave it open, so only the back key or an explicit dismiss
        // closes it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The enter animation starts after super.show(), once the content is attached to a showing
        // window.
        playEnterAnimation();
    }
    private void playEnterAnimation() {
        if (contentView == null) return;
        // Y runs from 1.0 to 0.0 of the view's own height, so the panel starts one full height
        // below its place and slides up into it.
        TranslateAnimation topToOrigin = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation appearAlpha = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet panelEnter = new AnimationSet(true);
        panelEnter.addAnimation(topToOrigin);
        panelEnter.addAnimation(appearAlpha);
        // The set applies one decelerating interpolator and a 200 ms duration to both the slide
        // and the fade.
        panelEnter.setInterpolator(new DecelerateInterpolator());
        panelEnter.setDuration(200);
        // Fill-after keeps the panel in its final, fully visible position once the animation
        // stops.
        panelEnter.setFillAfter(true);
        contentView.startAnimation(panelEnter);
    }
    private void playExitAnimation() {
        if (contentView == null) return;
        // Mirrors the enter animation: the panel moves down by its own height while fading from 1
        // to 0.
        TranslateAnimation originToTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation disappearAlpha = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet panelExit = new AnimationSet(true);
        panelExit.addAnimation(originToTop);
        panelExit.addAnimation(disappearAlpha);
        panelExit.setInterpolator(new DecelerateInterpolator());
        panelExit.setDuration(200);
        // Fill-after keeps the panel hidden below its place until the window is actually
        // dismissed, so it does not jump back in between.
        panelExit.setFillAfter(true);
        panelExit.setAnimationListener(new PanelAnimationListener(this));
        contentView.startAnimation(panelExit);
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_launch_widgets, null);
        // The content is set from the constructor, before onCreate, so the lookups below find
        // their views at once.
        super.setContentView(contentView);
        TextView tv_checkbox = contentView.findViewById(R.id.dialog_from_bottom_checkbox);
        TextView tv_terms = contentView.findViewById(R.id.dialog_from_bottom_terms);
        TextView tv_policy = contentView.findViewById(R.id.dialog_from_bottom_policy);
        tv_terms.setOnClickListener(new TermsClickListener(this));
        tv_policy.setOnClickListener(new PolicyClickListener(this));
        // The checkbox listener also receives its text view, unlike the terms and policy
        // listeners.
        tv_checkbox.setOnClickListener(new CheckboxClickListener(this, tv_checkbox));
    }

    public void setActivity(CameraActivity activity) {
        this.activity = activity;
    }

    public void setTermsListener(TermsListener listener) {
        this.termsListener = listener;
    }

    public void setPolicyListener(PolicyListener listener) {
        this.policyListener = listener;
    }


    public void setCheckboxListener(CheckboxListener listener) {
        this.checkboxListener = listener;
    }

    /**
     * The exit animation has ended: the window closes now.
     */
    static void onPanelAnimationEnd(FirstLaunchDialog panel) {
        panel.superDismiss();
    }

    // Closes the dialog without the exit animation; used once that animation has ended.
    void superDismiss() {
        super.dismiss();
    }
}
