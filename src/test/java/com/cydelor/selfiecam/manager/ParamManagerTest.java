package com.cydelor.selfiecam.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.resource.bean.Makeup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera's saved state as earlier runs of the app wrote it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamManagerTest {

    @Rule
    public final PanelHost host = new PanelHost();

    /**
     * A saved makeup entry without a path is dropped; beauty is the function being edited and
     * [id, percent] pairs laid over the defaults.
     */
    @Test
    public void restoresSavedForms() {
        CameraSettings settings = CameraSettings.getInstance();
        settings.setMakeupParameter("[{\"path\":\"makeup/lipstick/Red\",\"type\":0,\"strength\":0.4},"
                + "{\"path\":\"\",\"type\":2,\"strength\":0.9}]");
        settings.setBeautyParameter("{\"current\":4,\"mapping\":[[4,90]]}");

        ModeParams params = new ParamManager(RuntimeEnvironment.getApplication()).getModeParams();
        SparseArray<Makeup> makeups = params.getMakeupParam().getParams();
        assertEquals(1, makeups.size());
        assertNull(makeups.get(2));
        BeautyParam beauty = params.getBeautyParam();
        assertEquals(4, beauty.getFunctionId());
        assertEquals(90, beauty.getProgress());
        assertEquals(BeautyDefaults.getDefaultProgress(true, 1), beauty.get(1, -1));
    }
}
