package com.cydelor.selfiecam.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;
import com.cydelor.selfiecam.menu.filter.FilterManager;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.bean.Makeup;

import org.junit.After;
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

    @After
    public void tearDown() {
        FilterManager.getInstance().reset();
    }

    /**
     * Makeup is a JSON list of path, type and strength (an entry without a path is dropped), beauty
     * the function being edited and [id, percent] pairs laid over the defaults, the filter
     * "path:strength", found again when the filters load.
     */
    @Test
    public void restoresSavedForms() {
        Application app = RuntimeEnvironment.getApplication();
        CameraSettings settings = CameraSettings.getInstance();
        settings.setMakeupParameter("[{\"path\":\"makeup/lipstick/Red\",\"type\":0,\"strength\":0.4},"
                + "{\"path\":\"\",\"type\":2,\"strength\":0.9}]");
        settings.setBeautyParameter("{\"current\":4,\"mapping\":[[4,90]]}");
        settings.setLastFilterPath("filters/Film/3:0.25");

        ModeParams params = new ParamManager(app).getModeParams();
        SparseArray<Makeup> makeups = params.getMakeupParam().getParams();
        assertEquals(1, makeups.size());
        assertEquals("makeup/lipstick/Red/m.png", makeups.get(0).getImagePath());
        assertEquals(0.4f, makeups.get(0).getStrength(), 1e-6f);
        assertTrue(params.getMakeupParam().isChangedMakeup(0));
        BeautyParam beauty = params.getBeautyParam();
        assertEquals(4, beauty.getFunctionId());
        assertEquals(90, beauty.getProgress());
        assertEquals(BeautyDefaults.getDefaultProgress(true, 1), beauty.get(1, -1));

        FilterManager filters = FilterManager.getInstance();
        filters.reset();
        filters.loadFiltersAsync(app, null);
        // A second request waits for the running load.
        filters.loadFiltersAsync(app, null);
        FilterWrapper filter = filters.getCurrentWrapper();
        assertEquals("filters/Film/3", filter.getPath());
        assertEquals(0.25f, filter.getStrength(), 1e-6f);
    }
}
