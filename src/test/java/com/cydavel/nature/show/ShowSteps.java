package com.cydavel.nature.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the show tests: open screens, read and tap views, read server state. */
final class ShowSteps {

    private ShowSteps() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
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

    /** The first view under the activity's window that shows exactly this text, or null. */
    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void tap(Activity a, String text) {
        View v = find(a, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    /** Taps an item of the latest list dialog. */
    static void pickItem(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(which);
    }

    static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static JsonObject record(String list, String id) {
        for (JsonElement e : StubServer.db().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject show(String id) {
        return record("shows", id);
    }
}
