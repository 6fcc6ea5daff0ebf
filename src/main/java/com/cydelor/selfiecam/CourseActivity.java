package com.cydelor.selfiecam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.selfiecam.common.BaseActivity;
import com.sweet.selfie.makeuppro1.R;

/**
 * Tutorial for the virtual background: shows CourseView's guide, or the picture named by the
 * "path" extra when there is one. Opened by the user ("isAuto" false) it stays until closed;
 * shown on its own ("isAuto" true) it closes by itself after AUTO_CLOSE_DELAY ms.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
    private static final long AUTO_CLOSE_DELAY = 3000L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fullScreen = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        findViewById(R.id.iv_course_close).setOnClickListener(this);

        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Bitmap picture = BitmapUtil.decodeFile(path, dm.widthPixels, dm.heightPixels);
            if (picture != null) {
                ImageView pictureView = findViewById(R.id.iv_course_picture);
                pictureView.setImageBitmap(picture);
                pictureView.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().getBooleanExtra("isAuto", false)) {
            getWindow().getDecorView().postDelayed(this::finish, AUTO_CLOSE_DELAY);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
