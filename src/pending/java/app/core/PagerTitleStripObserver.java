/*
 * Data-set observer for a PagerTitleStrip that re-syncs the strip with its parent ViewPager. Both
 * refresh and onChanged pass the pager's current item and adapter to b, then call c with the
 * current item and g floored at 0. refresh skips this while suspendCount is nonzero, whereas
 * onChanged always runs it.
 */
package app.core;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTitleStripObserver extends DataSetObserver implements OnPageChangeListener, OnAdapterChangeListener {

    public final PagerTitleStrip titleStrip;
    /**
     * Nonzero values make refresh a no-op, and onChanged doesn't consult it.
     */
    public int suspendCount;

    public PagerTitleStripObserver(PagerTitleStrip pagerTitleStrip) {
        this.titleStrip = pagerTitleStrip;
    }

    public final void refresh() {
        if (this.suspendCount == 0) {
            PagerTitleStrip pagerTitleStrip = this.titleStrip;
            // The strip's parent is cast to ViewPager, so the strip must sit directly inside one
            // or this throws ClassCastException.
            pagerTitleStrip.b(((ViewPager) pagerTitleStrip.getParent()).getCurrentItem(), ((ViewPager) this.titleStrip.getParent()).getAdapter());
            pagerTitleStrip = this.titleStrip;
            float f = pagerTitleStrip.g;
            // The negated test also maps NaN to 0, since NaN >= 0 is false. E.g. -1 becomes 0, and
            // 0.4 stays 0.4.
            if (!(f >= 0.0f)) {
                f = 0.0f;
            }
            this.titleStrip.c(((ViewPager) pagerTitleStrip.getParent()).getCurrentItem(), f, true);
        }
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.titleStrip;
        pagerTitleStrip.b(((ViewPager) pagerTitleStrip.getParent()).getCurrentItem(), ((ViewPager) this.titleStrip.getParent()).getAdapter());
        pagerTitleStrip = this.titleStrip;
        float f = pagerTitleStrip.g;
        if (!(f >= 0.0f)) {
            f = 0.0f;
        }
        this.titleStrip.c(((ViewPager) pagerTitleStrip.getParent()).getCurrentItem(), f, true);
    }
}
