package app.core;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerArrowListener implements View.OnClickListener {

    public final int mode;
    public final PagerTabStrip strip;

    public PagerArrowListener(PagerTabStrip pagerTabStrip, int mode) {
        this.mode = mode;
        this.strip = pagerTabStrip;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 steps one item back from the current item of the strip's ViewPager (its parent).
        // Every other mode steps one item forward.
        switch (this.mode) {
            case 0: {
                PagerTabStrip tabStrip = this.strip;
                ((ViewPager) tabStrip.getParent()).setCurrentItem(((ViewPager) tabStrip.getParent()).getCurrentItem() - 1);
                return;
            }
            default: {
                PagerTabStrip tabStrip = this.strip;
                ((ViewPager) tabStrip.getParent()).setCurrentItem(((ViewPager) tabStrip.getParent()).getCurrentItem() + 1);
                return;
            }
        }
    }
}
