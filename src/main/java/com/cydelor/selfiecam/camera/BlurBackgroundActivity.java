/*
 * Lets the user pick an image, refine a segmentation mask on it in a SpliteView and apply a bokeh
 * background, then save the result. Its seven tool buttons share one BlurClickListener and its
 * three seek bars share one BlurSeekBarListener, and both reach into package-visible fields such
 * as spliteView. The picker result arrives in onActivityResult, which stores imageUri and calls
 * loadImage. loadImage and the process button leave option mode, and choose with an image loaded
 * enters it. updateButtonVisibility is called after each optionMode change so the shown tools
 * match the mode.
 */
package com.cydelor.selfiecam.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.facesegment.FaceSegmentView;
import com.cydelor.facesegment.SpliteView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BlurBackgroundActivity extends Activity {
    /**
     * True while the mask tools are shown; BlurClickListener lets process act only while it is
     * true.
     */
    boolean optionMode = false;
    /**
     * Stays null until an image loads, and BlurClickListener reads null as the cue for choose to
     * open the picker.
     */
    Bitmap currentBitmap = null;
    SpliteView spliteView = null;
    private float[][] maskData = null;
    private SeekBar paintWidthSeekBar = null;
    private SeekBar bokehLevelSeekBar = null;
    private SeekBar bokehAlphaSeekBar = null;
    private LinearLayout bokehSeekBarLayout = null;
    RelativeLayout rootView = null;
    /**
     * Set from the picker result and read again by reSetImageClick, so a reset reloads the same
     * image.
     */
    Uri imageUri = null;
    int counter = 0;
    /**
     * One listener serves all seven buttons and tells them apart by view id.
     */
    View.OnClickListener clickListener = new BlurClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 100 is the request code sent by openImagePicker. Any other result leaves imageUri and the
        // view unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            this.imageUri = intent.getData();
            loadImage();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onClickDisk(View view) {
        this.spliteView.setBokehType(FaceSegmentView.BokehType.DISK);
    }

    public void onClickHeart(View view) {
        this.spliteView.setBokehType(FaceSegmentView.BokehType.HEART);
    }

    public void onClickHexagonal(View view) {
        this.spliteView.setBokehType(FaceSegmentView.BokehType.HEXAGONAL);
    }

    public void onClickTriangle(View view) {
        this.spliteView.setBokehType(FaceSegmentView.BokehType.TRIANGLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created on each start if absent; an existing directory and its contents are left as they
        // are.
        File file = new File("/sdcard/segment");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_blur_background);
        this.rootView = findViewById(R.id.rootview);
        // Request code 0 is used. onRequestPermissionsResult only passes the answer to the
        // superclass, so a grant or a denial triggers nothing here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        this.spliteView = findViewById(R.id.spliteview);
        float density = getResources().getDisplayMetrics().density;
        Log.e("robin", "density = " + density);
        // Starting brush width is density * 90 * 18 / 100, e.g. 48.6 px at density 3.
        // BlurSeekBarListener's formula gives the same width at progress 50, since 50 + 50 * 80 /
        // 100 = 90.
        this.spliteView.setPaintWidth((density * 90.0f * 18.0f) / 100.0f);
        findViewById(R.id.btn_choose).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_process).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_daub).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_erase).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_savebmp).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_drevert).setOnClickListener(this.clickListener);
        findViewById(R.id.btn_rprocess).setOnClickListener(this.clickListener);
        this.paintWidthSeekBar = findViewById(R.id.seekbar);
        this.bokehSeekBarLayout = findViewById(R.id.ll_bokehseekbarlayout);
        this.bokehLevelSeekBar = findViewById(R.id.seekbar_bokehlevel);
        this.bokehAlphaSeekBar = findViewById(R.id.seekbar_bokehalpha);
        // One listener instance handles all three seek bars, switching on the seek bar id.
        BlurSeekBarListener seekBarListener = new BlurSeekBarListener(this);
        this.bokehLevelSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.bokehAlphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.paintWidthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.spliteView.setCoverColor(Color.parseColor("#334433"));
        // The compare and anim buttons get touch listeners rather than click listeners, so they
        // receive the raw touch events.
        findViewById(R.id.btn_compare).setOnTouchListener(new CompareTouchListener(this));
        this.spliteView.setDebug(true);
        this.spliteView.setAnimColor(Color.parseColor("#605544ff"));
        findViewById(R.id.btn_anim).setOnTouchListener(new AnimTouchListener(this));
        this.spliteView.setPaintColor(Color.parseColor("#60ffffff"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // spliteView stays null if onCreate ended before its lookup, and the release is then
        // skipped.
        if (this.spliteView != null) {
            this.spliteView.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Releases the view's picture, then reloads the picked image. If no image has been picked,
     * only the release happens.
     */
    public void reSetImageClick(View view) {
        this.spliteView.release();
        loadImage();
    }

    private void loadImage() {
        if (this.imageUri != null) {
            // The bitmap is decoded from imageUri on each call, so a reset starts again from the
            // picked file; 1080 and 1080 are passed as the decode size arguments.
            this.currentBitmap = BitmapUtil.decodeBitmap(this.imageUri, this, 1080, 1080);
            this.spliteView.setImage(this.currentBitmap);
            // Each load starts outside option mode with a cleared view and bokeh level 5 of type
            // DISK, the same bokeh setting the process button applies.
            this.optionMode = false;
            updateButtonVisibility(this.optionMode);
            // updateButtonVisibility(false) does not touch this seek bar, so it is shown here
            // explicitly.
            this.paintWidthSeekBar.setVisibility(View.VISIBLE);
            this.spliteView.setOptionMode(false);
            this.spliteView.clear();
            this.spliteView.setBokeh(5, FaceSegmentView.BokehType.DISK);
            findViewById(R.id.btn_savebmp).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 100 must match the check in onActivityResult. The read grant lets the result URI
     * be read.
     */
    final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 100);
    }

    /** True shows the daub/erase tools, false shows the bokeh controls. */
    final void updateButtonVisibility(boolean optionMode) {
        if (optionMode) {
            findViewById(R.id.btn_process).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_compare).setVisibility(View.VISIBLE);
            this.paintWidthSeekBar.setVisibility(View.VISIBLE);
            this.bokehSeekBarLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_bokehlayout).setVisibility(View.GONE);
            findViewById(R.id.btn_daub).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_erase).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_rprocess).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_drevert).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_disk).setVisibility(View.GONE);
            findViewById(R.id.btn_heart).setVisibility(View.GONE);
            findViewById(R.id.btn_hexagonal).setVisibility(View.GONE);
            findViewById(R.id.btn_triangle).setVisibility(View.GONE);
            // The return skips the bokeh branch below. btn_compare is set only in this branch, and
            // neither branch hides paintWidthSeekBar.
            return;
        }
        findViewById(R.id.btn_process).setVisibility(View.GONE);
        findViewById(R.id.btn_savebmp).setVisibility(View.VISIBLE);
        this.bokehSeekBarLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.seekbar_bokehalpha).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_bokehlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_daub).setVisibility(View.GONE);
        findViewById(R.id.btn_erase).setVisibility(View.GONE);
        findViewById(R.id.btn_rprocess).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_drevert).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_disk).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_heart).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_hexagonal).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_triangle).setVisibility(View.VISIBLE);
    }

    /**
     * Writes the bitmap as PNG to path and returns true once the stream is flushed and closed. A
     * missing directory or any write error is logged and gives false, so the caller must create
     * the parent directory first, as BlurClickListener does.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
