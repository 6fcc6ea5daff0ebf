/*
 * Extends the library gallery screen with a one-second guard against repeated activity launches, a
 * white navigation bar, a share sheet for the current image and a banner ad. Launch requests pass
 * through startActivityForResult, which checks the synchronized throttle before handing off to the
 * base class. An OK result from a launched screen resets the base class's refresh flag and current
 * index instead of running the base handling.
 */
package com.cydelor.selfiecam.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.cam001.gallery.data.PhotoInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.common.utils.AppFlags;
import com.cydelor.selfiecam.share.ShareHelper;

public class GalleryActivity extends com.cam001.gallery.version2.GalleryActivity {
	/**
	 * Starts at -1 so the first launch request always passes the throttle.
	 */
	private long lastLaunchTime = -1;
	private ShareHelper shareHelper;

	/**
	 * 是否允许启动Activity
	 */
	synchronized private boolean allowLaunch() {
		long currTs = System.currentTimeMillis();
		// Only accepted launches move the timestamp. With a launch accepted at t, one at t+600 is
		// dropped and one at t+1200 passes, while one at exactly t+1000 is still dropped.
		if (currTs - lastLaunchTime > 1000) {
			lastLaunchTime = currTs;
			return true;
		}
		return false;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (allowLaunch()) {
			super.startActivityForResult(intent, requestCode);
		} else {
			Log.e("GalleryActivity", "Ignore this start activity request!");
		}
	}

	protected void applyNavigationBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setNavigationBarColor(Color.WHITE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			mRefreshASync = false;
			mCurrIndex = 0;

			Log.e("GalleryActivity", "On activity result!");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    protected void onBrowseShareImg() {
        PhotoInfo pi = null;
        // Shares only when the index lies inside the list and that entry has a non-empty path;
        // otherwise nothing happens.
        if (mImgList != null && mImgList.size() > 0 && mCurrIndex >= 0 && mCurrIndex < mImgList.size()
                && !TextUtils.isEmpty(mImgList.get(mCurrIndex)._data)) {
            pi = mImgList.get(mCurrIndex);
        }
        if (pi == null) {
            return;
        }
        shareHelper = new ShareHelper(this);
        shareHelper.setImagePath(pi._data);
        shareHelper.show();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyNavigationBarColor();
		((ImageView) findViewById(R.id.top_back)).setImageResource(R.drawable.selector_close_black);
		AppFlags.setEnabled(false);
		// 广告
		AdView adView = findViewById(R.id.adView);
		AdRequest mAdRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template").build();
		adView.loadAd(mAdRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.trackEvent(getApplicationContext(), "album_show");
	}
}
