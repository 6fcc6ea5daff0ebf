/*
 * Frame layout that inflates a brightness slider, turns off the slider's adsorb options and sets
 * its range. Its change events go to a BrightNessSeekBarListener that holds this wrapper. Outside
 * code subscribes through OnBrightNessChangedListener, kept in a package-visible field so
 * same-package code can reach it. Every constructor funnels into the three-argument one, so
 * initView runs exactly once per instance.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.ui.view.SeekBarView;

public class BrightNessSeekBarWrap extends FrameLayout {

    private Handler handler;

    private SeekBarView seekBar;

    private SeekBarView.OnSeekBarChangeListener seekBarListener = new BrightNessSeekBarListener(this);

    /**
     * Null until setOnBrightNessChangedListener is called; package-private, so it is reachable
     * from same-package classes.
     */
    OnBrightNessChangedListener listener;

    public void setOnBrightNessChangedListener(OnBrightNessChangedListener l) {
        listener = l;
    }

    public BrightNessSeekBarWrap(@NonNull Context context) {
        this(context, null);
    }

    public BrightNessSeekBarWrap(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightNessSeekBarWrap(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.view_bright_seek_bar_widgets, this);
        handler = new Handler();
        seekBar = this.findViewById(R.id.bright_seekbar);
        // Both adsorb options are switched off before the listener and range are attached.
        seekBar.setSaveAdsorbState(false);
        seekBar.setAdsorbEnable(false);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setRange(new SeekBarView.Range(0, -5, 5));
    }

    /**
     * Receives a float brightness value as the slider moves, and a separate signal when the touch
     * ends.
     */
    public interface OnBrightNessChangedListener {

        void onBrightNessChanged(float value);

        void onTouchReleased();
    }
}
