package com.cydelor.selfiecam.menu.atmosphere;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.edit.EditorHost;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.sweet.selfie.makeuppro1.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's way to the atmosphere panel (a photo opened in the editor, then the main menu's
 * atmosphere tab), and the panel's row as the user sees it.
 */
public final class AtmospherePanel {

    private AtmospherePanel() {
    }

    public static PicEditActivity open() throws IOException {
        // The list is loaded once per process; an earlier test's stays in the singleton otherwise.
        AtmosphereManager.getInstance().reset();
        PicEditActivity editor = EditorHost.open(EditorHost.photo(400, 600).getPath(), null);
        EditorHost.tab(editor, EditorHost.TAB_ATMOSPHERE);
        return editor;
    }

    public static RecyclerView list(PicEditActivity editor) {
        return editor.findViewById(R.id.atmosphere_menu).findViewById(R.id.rv_list);
    }

    /** The row's titles, all of them laid out side by side. */
    public static List<String> titles(RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, list.getTop(), 4000, list.getBottom());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    public static void tap(RecyclerView list, String title) {
        list.getChildAt(titles(list).indexOf(title)).performClick();
    }
}
