package com.cydelor.lurker.player;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Static JNI bridge. All state lives on the native side, and only setMaskBrushDefault and
 * loadLibrary run Java code.
 */
public class NativePlayer {
    static {
        // Runs once on first use of the class, so the four libraries are loaded in this order
        // before any native call.
        loadLibrary("beautytune");
        loadLibrary("glbeauty");
        loadLibrary("Halloween");
        loadLibrary("Lurker");
    }

    public static native void create(boolean is_support, int mask_count);

    public static native void destroy();

    public static native void gl_init();

    public static native void gl_drawToScreen();

    public static native void gl_uninit();

    public static native void setCameraParam(int camera_id, boolean is_front);

    public static native void setCameraSize(int width, int height);

    public static native void setCameraTexture(int target, boolean update);

    public static native void setCameraData(byte[] data, int format, boolean update);

    public static native void setSurfaceROI(int x, int y, int width, int height);

    public static native void setContentSize(int width, int height);

    public static native void setClipROI(int x, int y, int width, int height);

    public static native void procFaceInfo(int faceNum,
                                            int[] rects,
                                            int nPoints,
                                            float[] x,
                                            float[] y,
                                            float[] yaw,
                                            float[] pitch,
                                            float[] roll,
                                            float[] prob);

    public static native void setResource(int type, String path, int maskWidth, boolean is_gif, boolean ori);

    public static native void setSrcImage(int type, int width, int height);

    public static native int useTool(int type);

    public static native int createTool(int type);

    public static native void activeFace(int active);

    public static native void setScreenBgColor(int color);

    public static native void setFilterStrength(int type, float strength);

    public static native void setParamTransition(int step, int type, int transitionType, float x, float y, float phi0, float phi1, float sigma0, float sigma1);

    public static native void setParamBulge(int step, float x, float y, float mask_sigma, float vp_sigma);

    public static native void setParamTaller(int step, float x, float y, float mask_sigma);

    public static native void setParamAmbience(int step, float strength, float start, float fade, float radius);

    public static native void setParamDistort(int step, float mask_sigma, float pos_arr[]);

    public static native void setParamGlitter(int step, float mask_sigma, float extent, float radius);

    public static native void setParamDeform(int step, boolean is_big_eye, int mode, int index, float value, float mask_sigma, float inner_radius);

    public static native void setParamFaceTune(int step, float params1[], float params2[]);

    public static native void setParamBeautyGPU(int type, float whiten, float buffing);

    public static native void setParamMaskBrush(int maskId, boolean invert, int type, float width, float x, float y, float motion);

    public static native void setMaskBrush(int maskId, String oriPath, int type, boolean is_gif);

    public static native void setParamGpuFacialShape(int type, int presidentId, int clearFaceDarkCircle, int removeLaugh, int smallFace, int smallTemal, int openEye,
                                                     int whiteTeeth, int whiteEye, int dullSkin);

    /**
     * Same as setMaskBrush with is_gif fixed to false.
     */
    public static void setMaskBrushDefault(int maskId, String oriPath, int type) {
        setMaskBrush(maskId, oriPath, type, false);
    }

    public static native void setMaskAlpha(int index, float alpha);

    public static native void compareSrc(boolean compareSrc);

    public static native void setLogLevel(int level);

    public static native int[] getProcSize();

    private static void loadLibrary(String library) {
        try {
            // System.loadLibrary signals a missing library with UnsatisfiedLinkError. That is an
            // Error, not an Exception, so it passes the catch below and fails class
            // initialisation.
            System.loadLibrary(library);
        } catch (Exception e) {
        }
    }

    public static native int gl_drawContent();

    public static native void gl_preProcess();

    /**
     * The native side returns its result as a long, and the Bitmap mask is passed across
     * unchanged.
     */
    public static native long registerBeautyGPU(int type, Context context, int width, int height, Bitmap mask);

    public static native long registerFacialShapeGPU(int type, Context context, int width, int height);

    public static native void gl_ReadPixelsToBitmap(Bitmap bitmap);
}
