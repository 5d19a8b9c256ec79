// Stand-in for com.dexafree.materialList.card.OnActionClickListener (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.view.View;

import com.dexafree.materialList.card.Card;

public interface OnActionClickListener {

    void onActionClicked(View view, Card card);
}
