/*
 * Contract for card adapters: an item count, a base elevation and the card view at each position.
 */
package org.elrolix.elrolix.adapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;
    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
