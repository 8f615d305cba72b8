/*
 * Runs a two-sided trade window. Each ListView's TradeItemAdapter holds the item list for its
 * side, which getItems reads and setItems replaces. Tapping one of your own items offers it
 * through addItem. The trade button first locks in the offer by sending any zeny and then a ready
 * packet; once locked, a later press cancels. refresh rebuilds both adapters from their current
 * lists.
 */
package com.melletec.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.handlers.AppState;
import app.net.handlers.CartItem;
import app.net.handlers.ItemInfo;
import app.net.handlers.TradeCancelPacket;
import app.net.handlers.TradeItemAdapter;
import app.net.handlers.TradeReadyPacket;
import app.net.handlers.TradeZenyPacket;
import com.melletec.runnable.StreamConnection;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import java.util.LinkedList;
import java.util.Map;

public class Trade extends DialogView {
	public TextView statusText, titleText;
	public EditText zenyInput, partnerZenyText;
	public Button tradeButton;
	public int tradeZeny;
	public ListView partnerItemList;
	public ListView myItemList;

	/**
	 * position indexes the player's own adapter list. The work goes through
	 * AppState.activity.ui.trade rather than this instance.
	 */
	public AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CartItem source = getItems(false).get(position);
			AppState.activity.ui.trade.addItem(source.itemId);
			AppState.activity.ui.trade.refresh();
		}
	};

	/**
	 * A partner item tap only redraws both lists.
	 */
	public AdapterView.OnItemClickListener partnerItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppState.activity.ui.trade.refresh();
		}
	};


	/**
	 * The button is disabled on every press. Whether myItemList is enabled records whether the
	 * offer has been locked in yet.
	 */
	public View.OnClickListener tradeClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			tradeButton.setEnabled(false);
			StreamConnection conn = AppState.connection;
			if (myItemList.isEnabled()) { // Lock in the trade
				myItemList.setEnabled(false);
				try {
					// Input is capped at the character's zeny. For example, 500 zeny and input 800
					// gives 500. Empty or non-numeric input becomes 0.
					tradeZeny = Math.min(AppState.session.player.info.zeny, Integer.parseInt(zenyInput.getText().toString()));
				} catch (NumberFormatException e) {
					tradeZeny = 0;
				}
				int zeny = tradeZeny;
				// Zero or negative amounts send no zeny packet. The zeny offer goes out before the
				// ready packet.
				if (zeny > 0) {
					conn.sendPacket(new TradeZenyPacket(-2, zeny));
				}
				conn.sendPacket(new TradeReadyPacket());
			} else { // Cancel
				conn.sendPacket(new TradeCancelPacket());
			}
		}
	};

	public Trade() {
		super(R.layout.trade);
		TextView titleView = ((TextView) this.dialogView.findViewById(R.id.title));
		this.titleText = ((TextView) this.dialogView.findViewById(R.id.trade_partner));
		this.statusText = ((TextView) this.dialogView.findViewById(R.id.trade_status));
		this.myItemList = ((ListView) this.dialogView.findViewById(R.id.my_item_list));
		this.partnerItemList = ((ListView) this.dialogView.findViewById(R.id.partner_item_list));
		this.tradeButton = ((Button) this.dialogView.findViewById(R.id.ok_button));
		this.zenyInput = ((EditText) this.dialogView.findViewById(R.id.my_zeny_input));
		this.partnerZenyText = ((EditText) this.dialogView.findViewById(R.id.partner_zeny_text));
		this.tradeButton.setOnClickListener(this.tradeClickListener);
		this.partnerItemList.setOnItemClickListener(this.partnerItemClickListener);
		this.myItemList.setOnItemClickListener(this.myItemClickListener);
		// Opaque white in ARGB for both zeny fields.
		this.zenyInput.setTextColor(0xFFFFFFFF);
		this.partnerZenyText.setTextColor(0xFFFFFFFF);
		((Button) this.dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onShown() {
		AppState.activity.ui.inventory.refresh();
		// Pins the window to the top and stretches it to full width.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.dialogView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.width = RelativeLayout.LayoutParams.FILL_PARENT;
		this.dialogView.setLayoutParams(params);
	}

	@Override
	public void onClosed() {

	}

	/**
	 * Returns the adapter's own list, so adding to it changes what the adapter shows. Returns null
	 * when that side has no adapter yet.
	 */
	public LinkedList<CartItem> getItems(boolean partner) {
		TradeItemAdapter adapter = (TradeItemAdapter) (partner ? this.partnerItemList : this.myItemList).getAdapter();
		return adapter == null ? null : adapter.items;
	}

	/**
	 * Offers the first inventory stack of the item and lists it on this side.
	 */
	public void addItem(int itemId) {
		LinkedList<CartItem> items = getItems(false);
		// The list is created on the first offer, before any adapter exists.
		if (items == null) items = new LinkedList<CartItem>();
		// Only the first entry whose itemId matches, in map iteration order, is offered, with its
		// whole amount. Its map key and amount are sent in a TradeZenyPacket.
		for (Map.Entry<Integer, ItemInfo> entry : AppState.session.player.items.entrySet()) {
			if (entry.getValue().itemId == itemId) {
				items.add(new CartItem(itemId, entry.getKey(), entry.getValue().amount));
				AppState.connection.sendPacket(new TradeZenyPacket(entry.getKey(), entry.getValue().amount));
				break;
			}
		}
		// The adapter is replaced even when no matching item was found.
		setItems(false, items);
	}

	public void refresh() {
		// Rebuilds each side from its current list. A side with no adapter stays without one.
		setItems(false, getItems(false));
		setItems(true, getItems(true));
	}

	public void setItems(boolean partner, LinkedList<CartItem> items) {
		// A null list clears that side's adapter.
		TradeItemAdapter list = (items != null) ? new TradeItemAdapter(items) : null;
		(partner ? this.partnerItemList : this.myItemList).setAdapter(list);
	}
}
