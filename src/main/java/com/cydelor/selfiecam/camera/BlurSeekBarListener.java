/*
 * Maps the activity's three seek bars onto SpliteView settings. Brush width and bokeh alpha change
 * live while dragging, and bokeh level is applied only when the drag ends.
 */
package com.cydelor.selfiecam.camera;

import android.util.Log;
import android.widget.SeekBar;

import com.sweet.selfie.makeuppro1.R;

class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BlurBackgroundActivity activity;

    BlurSeekBarListener(BlurBackgroundActivity blurBackgroundActivity) {
        this.activity = blurBackgroundActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar:
                // The base grows from 50 to 130 as progress goes from 0 to 100 and is then
                // multiplied by density * 18 / 100. At density 3, progress 0 gives 27 px and
                // progress 50 gives 48.6 px.
                float paintWidth = ((50.0f + ((((float) progress) * 80.0f) / 100.0f)) * this.activity.getResources().getDisplayMetrics().density * 18.0f) / 100.0f;
                Log.e("robin", "progress = " + progress + ", paintWidth = " + paintWidth);
                this.activity.spliteView.setPaintWidth(paintWidth);
                // Auto zoom is on while the width bar moves and is switched off in
                // onStopTrackingTouch.
                this.activity.spliteView.setAutoZoom(true);
                return;
            case R.id.seekbar_bokehalpha:
                // Alpha is progress / 100, e.g. 40 gives 0.4.
                this.activity.spliteView.setBokehAlpha((((float) progress) * 1.0f) / 100.0f);
                return;
            case R.id.seekbar_bokehlevel:
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar:
                this.activity.spliteView.setAutoZoom(false);
                return;
            case R.id.seekbar_bokehlevel:
                // Integer division: progress 50 gives 9, and progress 30 gives 270 / 50 = 5.
                this.activity.spliteView.setBokehLevel((seekBar.getProgress() * 9) / 50);
                return;
            default:
                return;
        }
    }
}
