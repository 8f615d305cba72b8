/*
 * Shows stored items in a ViewPager with three InventoryCartItem pages: items, equipment and
 * cards. onShown rebuilds the pager adapter each time, and refreshItem gives one page, or all
 * three, a new CartAdapter grid.
 */
package com.melletec.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.net.handlers.BaseDialog;
import app.net.handlers.CartAdapter;
import app.net.handlers.CartPagerAdapter;
import app.net.handlers.CartType;
import com.melletec.adapter.InventoryCartItem;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import java.util.LinkedList;

public class Storage extends DialogView {
	public ViewPager pager;

	public Storage() {
		super(R.layout.storage);
		TextView titleView = ((TextView) this.dialogView.findViewById(R.id.title));
		this.pager = (ViewPager) this.dialogView.findViewById(R.id.pager);
		((Button) this.dialogView.findViewById(R.id.close_button)).setOnClickListener(new CloseListener(this));
	}

	@Override
	public void onShown() {
		alignTopFullWidth();
		LinkedList<BaseDialog> pages = new LinkedList<BaseDialog>();
		pages.add(new InventoryCartItem(CartType.ITEMS));
		pages.add(new InventoryCartItem(CartType.EQUIPMENT));
		pages.add(new InventoryCartItem(CartType.CARDS));
		// A new adapter on every show recreates all three pages.
		this.pager.setAdapter(new CartPagerAdapter(pages));
	}

	@Override
	public void onClosed() {

	}

	/**
	 * Does nothing while detached. A null mode refreshes all three pages by recursion.
	 */
	public void refreshItem(CartType mode) {
		if (!isViewAttached()) return;
		if (mode == null) {
			refreshItem(CartType.ITEMS);
			refreshItem(CartType.EQUIPMENT);
			refreshItem(CartType.CARDS);
		} else {
			InventoryCartItem page = null;
			CartPagerAdapter pager = (CartPagerAdapter) this.pager.getAdapter();
			// Linear search for the page whose mode matches. page is reset after each miss, so it
			// stays null when no page matches or there is no adapter.
			if (pager != null)
				for (int i = 0; i < pager.getCount(); i++) {
					page = (InventoryCartItem) pager.pages.get(i);
					if (page.mode == mode)
						break;
					page = null;
				}
			if (page != null)
				page.grid.setAdapter(new CartAdapter(mode));

		}
	}
}
