// Stand-in for com.dexafree.materialList.listeners.OnDismissCallback (MaterialList is not served as a jar here).
package com.dexafree.materialList.listeners;

import com.dexafree.materialList.card.Card;

public interface OnDismissCallback {

    /** The card was removed from the list; position is where it was. */
    void onDismiss(Card card, int position);
}
