/*
 * The base for panels that need only a title and a list; each subclass just supplies the adapter.
 * A new adapter is installed each time the panel is shown, and on refresh while attached.
 */
package com.melletec.view;

import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

/**
 * A titled list panel whose rows are rebuilt each time it is shown or refreshed.
 */
public abstract class ListPanel extends DialogView {
    public ListView list;

    public ListPanel(String title) {
        super(R.layout.list_panel);
        ((TextView) dialogView.findViewById(R.id.list_title)).setText(title);
        list = (ListView) dialogView.findViewById(R.id.list_view);
        ((Button) dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
    }

    /**
     * Called on every show and attached refresh, so it should return a new adapter over current
     * data.
     */
    public abstract BaseAdapter createAdapter();

    public void refresh() {
        // A detached panel skips the rebuild; its next onShown rebuilds it anyway.
        if (isViewAttached()) list.setAdapter(createAdapter());
    }

    @Override
    public void onShown() {
        list.setAdapter(createAdapter());
    }

    @Override
    public void onClosed() {
    }
}
