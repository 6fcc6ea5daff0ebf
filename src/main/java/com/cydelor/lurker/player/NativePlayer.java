package com.cydelor.lurker.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.cydelor.render.ResProvider;
import com.lanrovo.render.engine.util.YuvUtil;

/**
 * Static bridge to the edit renderer. The native renderer is not part of this build: these Java
 * bodies are a plain stand-in that keeps the source image and a drawn copy of it, creates tools,
 * keeps each tool's resource and parameters, and draws the ambience overlay (tool resource turned,
 * scaled and moved by its parameters) over the copy. The other tools keep their parameters only.
 */
public class NativePlayer {
    private static final Object lock = new Object();
    private static final SparseArray<ToolState> tools = new SparseArray<>();
    private static int nextToolId = 1;
    private static int activeTool = 0;
    private static int cameraWidth;
    private static int cameraHeight;
    private static Bitmap source;
    private static Bitmap content;
    private static boolean showSource = false;

    static {
        // Runs once on first use of the class. A library that is missing is skipped, so the class
        // still loads and the Java bodies below serve.
        loadLibrary("beautytune");
        loadLibrary("glbeauty");
        loadLibrary("Halloween");
        loadLibrary("Lurker");
    }

    public static void create(boolean is_support, int mask_count) {
        synchronized (lock) {
            tools.clear();
            activeTool = 0;
        }
    }

    public static void destroy() {
        synchronized (lock) {
            tools.clear();
            activeTool = 0;
            source = null;
            content = null;
        }
    }

    public static void gl_init() {
    }

    public static void gl_drawToScreen() {
    }

    public static void gl_uninit() {
    }

    public static void setCameraParam(int camera_id, boolean is_front) {
    }

    public static void setCameraSize(int width, int height) {
        synchronized (lock) {
            cameraWidth = width;
            cameraHeight = height;
        }
    }

    public static void setCameraTexture(int target, boolean update) {
    }

    /**
     * Takes an NV21 image of the camera size as the new source.
     */
    public static void setCameraData(byte[] data, int format, boolean update) {
        synchronized (lock) {
            if (data == null || cameraWidth <= 0 || cameraHeight <= 0 || data.length < cameraWidth * cameraHeight * 3 / 2) {
                return;
            }
            source = YuvUtil.nv21ToBitmap(data, cameraWidth, cameraHeight);
            content = null;
        }
    }

    public static void setSurfaceROI(int x, int y, int width, int height) {
    }

    public static void setContentSize(int width, int height) {
    }

    public static void setClipROI(int x, int y, int width, int height) {
    }

    public static void procFaceInfo(int faceNum,
                                    int[] rects,
                                    int nPoints,
                                    float[] x,
                                    float[] y,
                                    float[] yaw,
                                    float[] pitch,
                                    float[] roll,
                                    float[] prob) {
    }

    /**
     * Sets the resource a tool draws. The file is decoded when drawn.
     */
    public static void setResource(int type, String path, int maskWidth, boolean is_gif, boolean ori) {
        ToolState tool = tool(type);
        synchronized (lock) {
            tool.resourcePath = path;
            tool.resource = null;
        }
    }

    public static void setSrcImage(int type, int width, int height) {
    }

    public static int useTool(int type) {
        synchronized (lock) {
            activeTool = type;
        }
        return type;
    }

    /**
     * @return the new tool's id
     */
    public static int createTool(int type) {
        synchronized (lock) {
            int id = nextToolId++;
            tools.put(id, new ToolState(type));
            return id;
        }
    }

    public static void activeFace(int active) {
    }

    public static void setScreenBgColor(int color) {
    }

    public static void setFilterStrength(int type, float strength) {
        tool(type).setParams(strength);
    }

    public static void setParamTransition(int step, int type, int transitionType, float x, float y, float phi0, float phi1, float sigma0, float sigma1) {
        tool(step).setParams(type, transitionType, x, y, phi0, phi1, sigma0, sigma1);
    }

    public static void setParamBulge(int step, float x, float y, float mask_sigma, float vp_sigma) {
        tool(step).setParams(x, y, mask_sigma, vp_sigma);
    }

    public static void setParamTaller(int step, float x, float y, float mask_sigma) {
        tool(step).setParams(x, y, mask_sigma);
    }

    /**
     * @param rotate degrees
     * @param scale 1 covers the image
     * @param transX offset of the centre, in quarters of the width
     * @param transY offset of the centre, in quarters of the height
     */
    public static void setParamAmbience(int step, float rotate, float scale, float transX, float transY) {
        tool(step).setParams(rotate, scale, transX, transY);
    }

    public static void setParamDistort(int step, float strength, float matrix[]) {
        tool(step).setParams(strength);
    }

    public static void setParamGlitter(int step, float red, float green, float blue) {
        tool(step).setParams(red, green, blue);
    }

    public static void setParamDeform(int step, boolean is_big_eye, int mode, int index, float value, float mask_sigma, float inner_radius) {
        tool(step).setParams(mode, index, value, mask_sigma, inner_radius);
    }

    public static void setParamFaceTune(int step, float params1[], float params2[]) {
    }

    public static void setParamBeautyGPU(int type, float beauty, float white) {
        tool(type).setParams(beauty, white);
    }

    public static void setParamMaskBrush(int maskId, boolean invert, int action, float size, float alpha, float x, float y) {
        tool(maskId).setParams(action, size, alpha, x, y);
    }

    public static void setMaskBrush(int maskId, String oriPath, int type, boolean is_gif) {
    }

    public static void setParamGpuFacialShape(int type, int faceSmall, int eyeEnlarge, int eyeSlant, int faceShort, int noseNarrow, int noseLong,
                                              int foreHead, int mouthSize, int smile) {
        tool(type).setParams(faceSmall, eyeEnlarge, eyeSlant, faceShort, noseNarrow, noseLong, foreHead, mouthSize, smile);
    }

    /**
     * Same as setMaskBrush with is_gif fixed to false.
     */
    public static void setMaskBrushDefault(int maskId, String oriPath, int type) {
        setMaskBrush(maskId, oriPath, type, false);
    }

    public static void setMaskAlpha(int index, float alpha) {
    }

    /**
     * While on, reads return the source instead of the drawn image.
     */
    public static void compareSrc(boolean compareSrc) {
        synchronized (lock) {
            showSource = compareSrc;
        }
    }

    public static void setLogLevel(int level) {
    }

    /**
     * {width, height} of the image drawn on.
     */
    public static int[] getProcSize() {
        synchronized (lock) {
            return new int[]{cameraWidth, cameraHeight};
        }
    }

    private static void loadLibrary(String library) {
        try {
            System.loadLibrary(library);
        } catch (Throwable e) {
        }
    }

    /**
     * Draws the active tool over the drawn image.
     */
    public static int gl_drawContent() {
        synchronized (lock) {
            ToolState tool = tools.get(activeTool);
            if (content == null || tool == null || tool.type != ToolState.TYPE_AMBIENCE || tool.params.length < 4) {
                return 0;
            }
            if (tool.resource == null && tool.resourcePath != null) {
                // A path without a leading "/" names an asset, as the shipped packs give it.
                tool.resource = tool.resourcePath.startsWith("/") ? BitmapFactory.decodeFile(tool.resourcePath)
                        : ResProvider.decodeBitmap(tool.resourcePath);
            }
            if (tool.resource == null) {
                return 0;
            }
            int width = content.getWidth();
            int height = content.getHeight();
            float cover = Math.max(width / (float) tool.resource.getWidth(), height / (float) tool.resource.getHeight());
            Matrix matrix = new Matrix();
            matrix.postTranslate(-tool.resource.getWidth() / 2.0F, -tool.resource.getHeight() / 2.0F);
            matrix.postScale(cover * tool.params[1], cover * tool.params[1]);
            matrix.postRotate(tool.params[0]);
            // The ambience's y runs upwards, as the gesture that moves it assumes.
            matrix.postTranslate(width / 2.0F + tool.params[2] * width / 4.0F, height / 2.0F - tool.params[3] * height / 4.0F);
            new Canvas(content).drawBitmap(tool.resource, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return 0;
        }
    }

    /**
     * Starts a new drawing from the source.
     */
    public static void gl_preProcess() {
        synchronized (lock) {
            content = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    public static long registerBeautyGPU(int type, int texId, int width, int height, Bitmap mask) {
        return type;
    }

    public static long registerFacialShapeGPU(int type, int texId, int width, int height) {
        return type;
    }

    /**
     * Copies the drawn image (or the source while comparing), scaled, into bitmap.
     */
    public static void gl_ReadPixelsToBitmap(Bitmap bitmap) {
        synchronized (lock) {
            Bitmap image = showSource || content == null ? source : content;
            if (image == null || bitmap == null) {
                return;
            }
            new Canvas(bitmap).drawBitmap(image, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    private static ToolState tool(int id) {
        synchronized (lock) {
            ToolState tool = tools.get(id);
            if (tool == null) {
                tool = new ToolState(0);
                tools.put(id, tool);
            }
            return tool;
        }
    }
}
