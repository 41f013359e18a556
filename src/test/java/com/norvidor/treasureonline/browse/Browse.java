package com.norvidor.treasureonline.browse;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the browse screens: the texts of list rows. */
final class Browse {
    private Browse() {
    }

    /** The text that each row of the list shows in the view {@code id} (header rows left out). */
    static List<String> column(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
