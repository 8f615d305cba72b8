/*
 * Adapts TradeEntry rows to a list of checkboxes, each labelled with name and level, tagged with
 * its entry and reporting changes to one shared listener.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ListAdapter extends BaseAdapter {
    public TradeEntry[] entries;
    public CompoundButton.OnCheckedChangeListener listener;

    public ListAdapter(TradeEntry[] entries, CompoundButton.OnCheckedChangeListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh checkbox on every call; convertView is not reused.
        CheckBox box = new CheckBox(App.activity);
        box.setText(entries[position].name + " Lv " + entries[position].data.level);
        // The checked state is set before the listener is attached, so binding a row does not fire
        // it.
        box.setChecked(entries[position].checked);
        // The tag lets the shared listener find which entry a box belongs to.
        box.setTag(entries[position]);
        box.setOnCheckedChangeListener(listener);
        return box;
    }
}
