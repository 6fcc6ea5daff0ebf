/*
 * Checks, under Robolectric, that a filter pack offered by the local resource server turns into a
 * row of the filter panel, and that a tap on it downloads new filters and a new group. A first
 * camera start and stop makes the list request. Its cache file has to exist before a second start
 * can show the pack. The panel is then opened, the pack row is scrolled in, drawn and clicked, and
 * the test polls until the adapter's item list no longer holds the pack.
 */
package com.cydelor.selfiecam.menu.filter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.download.ResourceServerRule;
import com.cydelor.selfiecam.menu.PanelHost;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.model.FilterResource;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import filter.base.model.FilterItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterAdapterTest {

    @Rule
    public final ResourceServerRule server = new ResourceServerRule();

    /**
     * The camera's start asks for the filter list; at the next start the server's pack is a row of
     * the filter panel, and a tap on it downloads it and puts its filters and group in the panel.
     */
    @Test
    public void serverPackIsDownloadedIntoTheFilterPanel() throws Exception {
        AppHost.setUpDevice(RuntimeEnvironment.getApplication(), "");
        PanelHost.startCamera().pause().stop().destroy();
        // Blocks until the list cache file is written, so the second start reads the server's list
        // instead of racing the first start's request.
        ResourceServerRule.awaitFile(ResourceServerRule.listCache(6));

        View root = PanelHost.startCamera().get().getWindow().getDecorView();
        PanelHost.open(root, R.id.iv_filter);
        RecyclerView filters = root.findViewById(R.id.filters);
        // The test relies on this list showing later changes, since both the wait and the path
        // check below read it after the click.
        List<FilterItem> items = ((FilterAdapter) filters.getAdapter()).getItems();
        FilterItem pack = items.get(items.size() - 1);
        assertTrue(pack instanceof FilterResource);
        // Scrolling and then drawing frames lays out the last row, so
        // findViewHolderForAdapterPosition returns a holder and not null.
        filters.scrollToPosition(items.size() - 1);
        AppHost.drawFrames(root, 100);
        filters.findViewHolderForAdapterPosition(items.size() - 1).itemView.performClick();
        AppHost.settleUntil(() -> !items.contains(pack), 5000);

        List<String> last = new ArrayList<>();
        for (FilterItem item : items.subList(items.size() - 2, items.size())) {
            // Drops everything up to files/res/, so the asserted paths hold wherever the app's
            // data directory lies.
            last.add(((FilterWrapper) item).getPath().replaceFirst(".*/files/res/", ""));
        }
        assertEquals("[filters/Vintage/1, filters/Vintage/2]", last.toString());
        RecyclerView groups = root.findViewById(R.id.filter_groups);
        AppHost.drawFrames(root, 100);
        // Two shipped groups plus the downloaded one make three, and the new Vintage group sits at
        // index 2.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("Vintage", ((TextView) groups.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_title)).getText().toString());
    }
}
