package org.elrolix.elrolix.dashboard.afterlogin;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import org.elrolix.elrolix.adapter.CardAdapter;

/**
 * Raises the pack card in focus as the pager scrolls: the card being left and the card coming in
 * share the lift by the scroll offset. A raised card has MAX_ELEVATION_FACTOR times the adapter's
 * base elevation and, with scaling on, is drawn 10% larger; every other card stays flat.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1f;

    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = mAdapter.getBaseElevation();
        // position is the card on the left; position + 1 comes in as positionOffset grows to 1.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            float lift;
            if (i == position) {
                lift = 1 - positionOffset;
            } else if (i == position + 1) {
                lift = positionOffset;
            } else {
                lift = 0;
            }
            // A page whose fragment has no view yet has no card.
            CardView cardView = mAdapter.getCardViewAt(i);
            if (cardView != null) {
                if (mScalingEnabled) {
                    cardView.setScaleX(1 + SCALE_FACTOR * lift);
                    cardView.setScaleY(1 + SCALE_FACTOR * lift);
                }
                cardView.setCardElevation(baseElevation
                        + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * lift);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
