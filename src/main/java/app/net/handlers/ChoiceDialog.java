/*
 * Shows a centered list dialog from which the user picks one entry. setItems stores the callback,
 * installs a ChoiceAdapter built from the cart and item arrays, and shows the dialog inline. A tap
 * closes the dialog first and then hands the tapped row, cast to CartItem, to the stored listener,
 * so setItems must run before any tap.
 */
package app.net.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melletec.util.DialogView;

public class ChoiceDialog extends DialogView {
  public ListView listView;

  public SelectionListener itemListener;

  public OnItemClickListener itemClickListener = new OnItemClickListener() {
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
      closeDialog();
      itemListener.onSelected((CartItem) listView.getItemAtPosition(pos));
    }
  };

  public ChoiceDialog() {
    super(R.layout.choice_dialog);
    listView = (ListView) dialogView.findViewById(R.id.durian_ChoiceListView);
    listView.setOnItemClickListener(itemClickListener);
  }

  @Override public void onClosed() {
  }

  @Override public void onShown() {
    centerView();
  }

  public void setItems(ItemInfo[] item, int[] cart, SelectionListener listener) {
    itemListener = listener;
    listView.setAdapter(new ChoiceAdapter(cart, item));
    showInline();
  }

  /**
   * Adds CENTER_IN_PARENT to the view's existing RelativeLayout params and reapplies them; when
   * getLayoutParams returns null, centering is skipped.
   */
  @Override public void centerView() {
    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
    if (layout != null) {
      layout.addRule(RelativeLayout.CENTER_IN_PARENT);
      dialogView.setLayoutParams(layout);
    }
  }
}
