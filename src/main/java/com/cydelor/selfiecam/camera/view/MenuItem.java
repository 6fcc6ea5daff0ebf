/*
 * Compound menu entry that inflates an icon and a title and sets both from resource ids.
 * setItemSelected marks both through the activated state, which state-list drawables and color
 * lists, like those CameraTopMenu passes in, can react to.
 */
package com.cydelor.selfiecam.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.sweet.selfie.makeuppro1.R;

public class MenuItem extends FrameLayout {

    ImageView iconView;
    TextView titleView;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_menu_item_camera, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
    }

    public void setImageDrawable(@DrawableRes int imageDrawable) {
        iconView.setImageDrawable(getContext().getResources().getDrawable(imageDrawable));
    }

    public void setItemSelected(boolean selected) {
        // Sets the activated state, not the selected state, on both child views, so the two always
        // change together.
        iconView.setActivated(selected);
        titleView.setActivated(selected);
    }

    public void setText(@StringRes int text) {
        titleView.setText(text);
    }

    public void setTextColor(@ColorRes int textColor) {
        // Loads a ColorStateList, not a single color, so the title color can change with the
        // activated state set by setItemSelected.
        titleView.setTextColor(getContext().getResources().getColorStateList(textColor));
    }

    public void setTextTopPadding(int topPadding) {
        // Clears the left, right and bottom padding while setting the top.
        titleView.setPadding(0, topPadding, 0, 0);
    }
}
