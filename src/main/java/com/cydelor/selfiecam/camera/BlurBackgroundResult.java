/*
 * Shows the bitmap that the caller left in the static BitmapHolder.bitmap before starting this
 * activity, so the image passes without going through the Intent.
 */
package com.cydelor.selfiecam.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sweet.selfie.makeuppro1.R;

public class BlurBackgroundResult extends Activity {

    public static class BitmapHolder {
        public static Bitmap bitmap;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_blur_result);
        ((ImageView) findViewById(R.id.imageview)).setImageBitmap(BitmapHolder.bitmap);
    }
}
