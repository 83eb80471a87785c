package com.cydavel.nature.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the show tests: list rows and titles, list dialogs, shows on the server. */
final class ShowSteps {

    private ShowSteps() {
    }

    /** The views of an adapter view's rows (built as the list would build them). */
    static List<View> rows(Activity a, int id) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        List<View> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(list.getAdapter().getView(i, null, list));
            }
        }
        return out;
    }

    /** Titles of a show list (two shows a row). */
    static List<String> titles(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a, id)) {
            out.add(text(row, com.cydavel.nature.R.id.show_item_title).trim());
            if (row.findViewById(com.cydavel.nature.R.id.show_item_right).getVisibility() == View.VISIBLE) {
                out.add(text(row, com.cydavel.nature.R.id.show_item_title2).trim());
            }
        }
        return out;
    }

    /** Taps an item of the latest list dialog. */
    static void pickItem(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(which);
    }

    static JsonObject show(String id) {
        return record("shows", id);
    }
}
