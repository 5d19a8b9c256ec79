// Stand-in for com.dexafree.materialList.card.Card under its obfuscated name (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;

/** The card every builder produces. */
public class b_2 extends Card {

    b_2(Card.b_3 builder) {
        super(builder);
    }

    /** Card.Builder */
    public static class b_3 extends Card.b_3 {
        public b_3(Context context) {
            super(context);
        }
    }
}
