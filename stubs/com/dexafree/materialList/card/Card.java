// Stand-in for com.dexafree.materialList.card.Card (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;

import com.dexafree.materialList.view.MaterialListAdapter;

/**
 * One card of a MaterialListView: its provider (content and layout), a tag and whether it can be
 * swiped away.
 */
public class Card {
    private final CardProvider provider;
    private final boolean dismissible;
    private Object tag;
    private MaterialListAdapter adapter;

    protected Card(Builder builder) {
        provider = builder.provider;
        dismissible = builder.dismissible;
        tag = builder.tag;
    }

    /** Removes the card from its list (a dismissible card also reports it to the list's dismiss callback). */
    public void dismiss() {
        if (adapter != null) adapter.dismiss(this);
    }

    public CardProvider getProvider() {
        return provider;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /** Set by the adapter the card is added to. */
    public void setAdapter(MaterialListAdapter adapter) {
        this.adapter = adapter;
    }

    public static class Builder {
        final Context context;
        CardProvider provider;
        boolean dismissible;
        Object tag;

        public Builder(Context context) {
            this.context = context;
        }

        /** The provider configures the card and returns here with endConfig(). */
        public <T extends CardProvider> T withProvider(T provider) {
            provider.attach(this, context);
            this.provider = provider;
            return provider;
        }

        public Builder setDismissible() {
            dismissible = true;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <C extends Card> C build() {
            return (C) new Card(this);
        }
    }
}
