/*
 * Static loaders for four layout animation controllers, a default and an alternate for entering
 * and for exiting, each read from its own anim resource with AnimationUtils. Each call inflates
 * the resource again and needs a Context that can reach this app's resources.
 */
package com.cydelor.selfiecam.menu.animation;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.sweet.selfie.makeuppro1.R;

public class LayoutAnimationLoader {
    /** 默认进入接口 */
    public static LayoutAnimationController loadEnterAnimation(Context context) {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.anim_layout_animation_enter0);
    }

    /** 备用进入接口 */
    public static LayoutAnimationController loadEnterAltAnimation(Context context) {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.anim_layout_animation_enter1);
    }

    /**
     * 默认退出接口
     */
    public static LayoutAnimationController loadExitAnimation(Context context) {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.anim_layout_animation_exit0);
    }

    /**
     * 备用退出接口
     */
    public static LayoutAnimationController loadExitAltAnimation(Context context) {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.anim_layout_animation_exit1);
    }
}
