package com.cydelor.selfiecam;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cydelor.selfiecam.common.BaseActivity;
import com.sweet.selfie.makeuppro1.R;

/**
 * Tutorial for the virtual background: shows CourseView's guide until it is closed. The editor,
 * its only caller, opens it with an empty "path" and "isAuto" false, so neither asks for more.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fullScreen = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        findViewById(R.id.iv_course_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
