/*
 * Supplies one CardFragment per pack to a ViewPager and gives the CardAdapter interface access to
 * each card's view. The constructor fills one slot per pack, and instantiateItem overwrites a slot
 * with the fragment the pager actually uses.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.elrolix.elrolix.adapter.CardAdapter;
import org.elrolix.elrolix.provider.PackProvider;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    /**
     * The slots are sized once from the pack list, so getCount stays at that size even if the list
     * changes later.
     */
    private List<CardFragment> fragments = new ArrayList<>();
    private float baseElevation;
    ArrayList<PackProvider> packProviders;


    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, ArrayList<PackProvider> packProviders) {
        super(fm);
        this.baseElevation = baseElevation;
        this.packProviders = packProviders;
        for (int i = 0; i < packProviders.size(); i++) {
            addCardFragment(new CardFragment());

        }

    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return fragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a new instance built from the pack at the same index.
        return CardFragment.getInstance(position, packProviders, packProviders.get(position).getName(),
                packProviders.get(position).getTitle1(), packProviders.get(position).getTitle2(),packProviders.get(position).getPrice());


    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The constructor's empty placeholders never inflate a view. getCardViewAt returns a real
        // CardView only after the pager has instantiated that position.
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        fragments.add(fragment);
    }
}
