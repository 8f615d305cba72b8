/*
 * Dialog with three name/icon slots, a list, a preview image, a description, a title and a confirm
 * button. Tapping a list row closes the dialog and passes that row, cast to CartItem, to
 * itemListener. Confirm sends a SelectResultMessage built from selectedCount and selectedIds over
 * AppState.connection, then reset blanks the views and zeroes the selection before the dialog
 * closes. The constructor also ends with reset, so every instance starts blank with three zero
 * ids.
 */
package app.net.handlers;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.util.DialogView;

public class ItemSlotDialog extends DialogView {
  public Button confirmButton;
  /**
   * Slot views are indexed 0, 1, 2 for the first, second and third label/icon pairs looked up in
   * the constructor.
   */
  public TextView[] nameLabels = new TextView[3];
  public ImageView[] iconViews = new ImageView[3];
  public TextView titleView, descView;
  public ImageView previewView;

  public ListView listView;
  /**
   * Only reset writes selectedCount and selectedIds inside this class; confirm reads them as they
   * stand at the moment of the click.
   */
  public int selectedCount;
  public int[] selectedIds;

  public SelectionListener itemListener;

  public OnItemClickListener itemClickListener = new OnItemClickListener() {
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
      closeDialog();
      itemListener.onSelected((CartItem) listView.getItemAtPosition(pos));
    }
  };

  public ItemSlotDialog() {
    super(R.layout.item_slot_dialog);
    nameLabels[0] = (TextView) dialogView.findViewById(R.id.durian_ItemSlotFirstLabel);
    iconViews[0] = (ImageView) dialogView.findViewById(R.id.durian_ItemSlotFirstIcon);
    nameLabels[1] = (TextView) dialogView.findViewById(R.id.durian_ItemSlotSecondLabel);
    iconViews[1] = (ImageView) dialogView.findViewById(R.id.durian_ItemSlotSecondIcon);
    nameLabels[2] = (TextView) dialogView.findViewById(R.id.durian_ItemSlotThirdLabel);
    iconViews[2] = (ImageView) dialogView.findViewById(R.id.durian_ItemSlotThirdIcon);
    listView = (ListView) dialogView.findViewById(R.id.durian_ChoiceListView);
    GridView gridView = (GridView) dialogView.findViewById(R.id.durian_SlotGridView);
    listView.setOnItemClickListener(itemClickListener);
    confirmButton = (Button) dialogView.findViewById(R.id.durian_ItemSlotConfirmButton);
    titleView = (TextView) dialogView.findViewById(R.id.durian_actionbarTitle);
    previewView = (ImageView) dialogView.findViewById(R.id.durian_ItemPreviewView);
    descView = (TextView) dialogView.findViewById(R.id.durian_ItemSlotTextView);
    confirmButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The packet is built before reset, because reset sets the count to 0 and swaps in a
        // zeroed id array; calling reset first would send an empty selection.
        AppState.connection.sendPacket(new SelectResultMessage(selectedCount, selectedIds));
        reset();
        closeDialog();
      }
    });
    // Must follow all view lookups, since reset touches every label, icon, the preview, the
    // description and the title.
    reset();
  }

  @Override public void onShown() {
    centerView();
  }

  @Override public void onClosed() {
  }

  @Override public void centerView() {
    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
    if (layout != null) {
      layout.addRule(RelativeLayout.CENTER_IN_PARENT);
      dialogView.setLayoutParams(layout);
    }
  }

  /**
   * INVISIBLE hides icons and preview while keeping their space, so the layout does not shift.
   * selectedIds gets a new three-element zero array rather than having the old one cleared, so an
   * array passed to an earlier message keeps its values.
   */
  public void reset() {
    nameLabels[0].setText(null);
    nameLabels[1].setText(null);
    nameLabels[2].setText(null);
    iconViews[0].setVisibility(View.INVISIBLE);
    iconViews[1].setVisibility(View.INVISIBLE);
    iconViews[2].setVisibility(View.INVISIBLE);
    descView.setText(null);
    previewView.setVisibility(View.INVISIBLE);
    titleView.setText(null);
    selectedCount = 0;
    selectedIds = new int[] { 0, 0, 0 };
  }
}
