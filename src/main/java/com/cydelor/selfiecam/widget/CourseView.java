/*
 * Constraint layout that inflates view_course_widgets into itself; every constructor runs initView
 * after the superclass constructor.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sweet.selfie.makeuppro1.R;

public class CourseView extends ConstraintLayout {
    public CourseView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // Attaching to root makes the inflated children direct children of this view, with no
        // extra wrapper.
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_widgets,this,true);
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
