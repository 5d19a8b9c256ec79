// Stand-in for com.dexafree.materialList.card.Action (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;
import android.view.View;

/** An action bound to a view of a card's layout. */
public abstract class Action {
    protected final Context context;

    protected Action(Context context) {
        this.context = context;
    }

    /** Binds the action to its view of the shown card. */
    protected abstract void onRender(View view, Card card);
}
