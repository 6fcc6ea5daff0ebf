package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdkad.R;

/**
 * Every constructor inflates the same content and attaches it as a child of this layout.
 */
public class CourseView extends ConstraintLayout {
    public CourseView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.style.Base_Widget_AppCompat_ActionButton_CloseMode,this,true);
    }

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
