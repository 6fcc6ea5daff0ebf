/*
 * Collects feedback made of an email, a description and up to three photos, then sends it through
 * FeedbackSubmitter. Text changes, gallery picks and photo removals arrive through small listener
 * classes that call updateSubmitState, which keeps the attach and submit buttons in step with the
 * input. Submitting validates the email, then the description, showing an error dialog for the
 * first problem; only then is the FeedbackInfo built in onCreate filled and sent, provided the
 * network is available. FeedbackInfo is paused and resumed with the activity.
 */
package com.cydelor.selfiecam.settings.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cam001.gallery.Gallery;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.BaseActivity;
import com.cydelor.common.utils.NetworkUtils;
import com.cydelor.selfiecam.gallery.GalleryActivity;
import com.cydelor.selfiecam.settings.SettingWebActivity;
import com.cydelor.selfiecam.settings.feedback.submit.FeedbackSubmitter;
import com.cydelor.selfiecam.validation.EmailValidator;
import com.cydelor.selfiecam.widget.CustomEditText;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private so GalleryResultListener can add picked photos to it directly.
     */
    PhotoAdapter imageAdapter;
    private CustomEditText emailInput;
    private CustomEditText contentInput;
    private RecyclerView imageList;
    private TextView attachImageButton;
    private TextView submitTip;
    private TextView submitButton;

    /**
     * Built in onCreate; stays null if its constructor throws, which the lifecycle methods guard
     * against.
     */
    private FeedbackInfo feedbackInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Attaching stays enabled while fewer than 3 photos are present. Submit is disabled only when
     * email, description and photos are all empty; with just an email typed, for example, the
     * button is enabled and submit then reports the missing description.
     */
    final void updateSubmitState() {
        attachImageButton.setEnabled(imageAdapter.getItemCount() < 3);
        boolean disable = TextUtils.isEmpty(emailInput.getText())
                && TextUtils.isEmpty(contentInput.getText())
                && imageAdapter.getItemCount() <= 0;
        submitButton.setEnabled(!disable);
    }

    /**
     * Email is checked first, so when both fields are bad only the email dialog appears; each
     * dialog has its own fragment tag, and the early returns keep anything from being sent.
     */
    private void submit() {
        String email = emailInput.getText() == null ? null : emailInput.getText().toString();
        if (!EmailValidator.isValid(email)) {
            FeedbackErrorDialog dialog = FeedbackErrorDialog.newInstance();
            dialog.setTitle(getResources().getString(R.string.str_feedback_email_invalid_hint));
            dialog.setMessage(getResources().getString(R.string.str_feedback_email_invalid_hint_1));
            dialog.show(getSupportFragmentManager(), "email");
            return;
        }

        if (TextUtils.isEmpty(contentInput.getText())) {
            FeedbackErrorDialog dialog = FeedbackErrorDialog.newInstance();
            dialog.setTitle(getResources().getString(R.string.setting_feedback_problem_description));
            dialog.show(getSupportFragmentManager(), "content");
            return;
        }

        sendFeedback();
    }

    private void openGallery() {
        // The picked photo goes to GalleryResultListener, which applies the size limit before
        // adding it.
        Gallery.build(1).listen(new GalleryResultListener(this)).exec(this, GalleryActivity.class);
    }

    private void initEditTexts() {
        emailInput = findViewById(R.id.et_email);
        contentInput = findViewById(R.id.et_content);

        InputChangeListener listener = new InputChangeListener(this);
        // Both fields share one listener, so any character count change in either re-evaluates the
        // buttons.
        emailInput.setEmojiAllowed(false).setOnCharCountListener(listener);
        contentInput.setOnCharCountListener(listener);
    }

    private void initViews() {
        initEditTexts();

        imageList = findViewById(R.id.rv_img_list);
        attachImageButton = findViewById(R.id.tv_attach_img);
        submitTip = findViewById(R.id.tv_submit_tip);
        submitButton = findViewById(R.id.tv_submit);

        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The field is assigned here, so the adapter exists before any listener can reach
        // updateSubmitState.
        imageList.setAdapter(imageAdapter = new PhotoAdapter(this));
        imageAdapter.setItemClickCallback(new ImageChangeListener(this));

        // The tip text is parsed as HTML so its markup renders; tapping it opens the privacy
        // policy page.
        submitTip.setText(Html.fromHtml(getResources().getString(R.string.str_feedback_submit_tip)));

        findViewById(R.id.iv_back).setOnClickListener(this);
        submitTip.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void sendFeedback() {
        // Field values and photo paths are copied in just before sending; getImagePaths yields
        // null when no photo is attached.
        feedbackInfo.setEmail(emailInput.getText().toString());
        feedbackInfo.setContent(contentInput.getText().toString());
        feedbackInfo.setImagePaths(imageAdapter.getImagePaths());

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(this, R.string.str_network_unavailable);
        } else {
            FeedbackSubmitter.send(this, feedbackInfo, new SubmitResultListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_attach_img:
                openGallery();
                break;
            case R.id.tv_submit_tip:
                SettingWebActivity.start(this, getResources().getString(R.string.str_privacy_policy),
                        "https://www.termsfeed.com/privacy-policy/PRIVACY_POLICY_ID");
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    //===== override
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_widgets);
        initViews();

        // Feedback submit
        try {
            feedbackInfo = new FeedbackInfo(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // feedbackInfo is null when its construction failed in onCreate, so pause and resume are
        // then skipped.
        if (feedbackInfo != null) {
            feedbackInfo.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (feedbackInfo != null) {
            feedbackInfo.resume();
        }
    }
}
