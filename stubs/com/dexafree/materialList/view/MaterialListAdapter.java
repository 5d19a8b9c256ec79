// Stand-in for com.dexafree.materialList.view.MaterialListAdapter (MaterialList is not served as a jar here).
package com.dexafree.materialList.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.Card;

import java.util.ArrayList;
import java.util.List;

/** The cards of a MaterialListView, each shown through its provider's layout. */
public class MaterialListAdapter extends BaseAdapter {
    private final MaterialListView listView;
    private final List<Card> cards = new ArrayList<>();

    MaterialListAdapter(MaterialListView listView) {
        this.listView = listView;
    }

    public void add(Card card) {
        add(cards.size(), card);
    }

    public void add(int position, Card card) {
        card.setAdapter(this);
        cards.add(Math.max(0, Math.min(position, cards.size())), card);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

    public void clearAll() {
        cards.clear();
        notifyDataSetChanged();
    }

    public int getPosition(Card card) {
        return cards.indexOf(card);
    }

    public void remove(Card card, boolean animate) {
        if (cards.remove(card)) notifyDataSetChanged();
    }

    /** Removes the card and reports a dismissible one to the list's dismiss callback. */
    public void dismiss(Card card) {
        int position = cards.indexOf(card);
        if (position < 0) return;
        cards.remove(position);
        notifyDataSetChanged();
        if (card.isDismissible() && listView.getOnDismissCallback() != null)
            listView.getOnDismissCallback().onDismiss((Card) card, position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Cards have different layouts, so views are not recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = cards.get(position);
        return card.getProvider().render(parent, card);
    }
}
