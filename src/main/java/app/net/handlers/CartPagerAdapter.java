/*
 * Shows a fixed list of BaseDialog pages in a ViewPager, with each page object serving as the key
 * for its view.
 */
package app.net.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

public class CartPagerAdapter extends PagerAdapter {
    public LinkedList<BaseDialog> pages;

    public CartPagerAdapter(LinkedList<BaseDialog> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).view;
        // A view that still has a parent is not added again, because ViewGroup.addView throws for
        // a view that already has one.
        if (view.getParent() == null) container.addView(view);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((BaseDialog) object).view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view only if it is that page's own inflated view.
        return ((BaseDialog) object).view == view;
    }
}
