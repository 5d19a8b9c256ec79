// Stand-in for com.dexafree.materialList.card.Card (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;

import com.dexafree.materialList.view.MaterialListAdapter;

/**
 * One card of a MaterialListView: its provider (content and layout), a tag and whether it can be
 * swiped away.
 */
public class Card {
    private final c_2 provider;
    private final boolean dismissible;
    private Object tag;
    private MaterialListAdapter adapter;

    protected Card(b_3 builder) {
        provider = builder.provider;
        dismissible = builder.dismissible;
        tag = builder.tag;
    }

    /** dismiss(): removes the card from its list (a dismissible card also reports it to the list's dismiss callback). */
    public void a() {
        if (adapter != null) adapter.dismiss(this);
    }

    /** getProvider() */
    public c_2 b() {
        return provider;
    }

    /** getTag() */
    public Object c() {
        return tag;
    }

    /** setTag(Object) */
    public void f(Object tag) {
        this.tag = tag;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /** Set by the adapter the card is added to. */
    public void setAdapter(MaterialListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Card.Builder */
    public static class b_3 {
        final Context context;
        c_2 provider;
        boolean dismissible;
        Object tag;

        public b_3(Context context) {
            this.context = context;
        }

        /** withProvider(T): the provider configures the card and returns here with c(). */
        public <T extends c_2> T g(T provider) {
            provider.attach(this, context);
            this.provider = provider;
            return provider;
        }

        /** setDismissible() */
        public b_3 e() {
            dismissible = true;
            return this;
        }

        /** setTag(Object) */
        public b_3 f(Object tag) {
            this.tag = tag;
            return this;
        }

        /** build() */
        @SuppressWarnings("unchecked")
        public <C extends Card> C d() {
            return (C) new b_2(this);
        }
    }
}
