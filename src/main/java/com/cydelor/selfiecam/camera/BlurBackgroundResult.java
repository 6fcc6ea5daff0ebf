package com.cydelor.selfiecam.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sdkad.R;

public class BlurBackgroundResult extends Activity {

    /**
     * Static handoff slot. The caller sets bitmap before starting this activity. A null bitmap
     * leaves the ImageView empty.
     */
    public static class BitmapHolder {
        public static Bitmap bitmap;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.style.Base_TextAppearance_AppCompat_Medium_Inverse);
        ((ImageView) findViewById(com.sweet.selfie.makeuppro1.R.id.imageview)).setImageBitmap(BitmapHolder.bitmap);
    }
}
