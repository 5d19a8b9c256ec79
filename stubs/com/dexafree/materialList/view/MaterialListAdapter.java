// Stand-in for com.dexafree.materialList.view.MaterialListAdapter (MaterialList is not served as a jar here).
package com.dexafree.materialList.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.b_2;

import java.util.ArrayList;
import java.util.List;

/** The cards of a MaterialListView, each shown through its provider's layout. */
public class MaterialListAdapter extends BaseAdapter {
    private final MaterialListView listView;
    private final List<Card> cards = new ArrayList<>();

    MaterialListAdapter(MaterialListView listView) {
        this.listView = listView;
    }

    /** add(Card) */
    public void B(Card card) {
        z(cards.size(), card);
    }

    /** add(int, Card) */
    public void z(int position, Card card) {
        card.setAdapter(this);
        cards.add(Math.max(0, Math.min(position, cards.size())), card);
        notifyDataSetChanged();
    }

    /** isEmpty() */
    public boolean G() {
        return cards.isEmpty();
    }

    /** clearAll() */
    public void C() {
        cards.clear();
        notifyDataSetChanged();
    }

    /** notifyDataSetChanged() */
    public void D() {
        notifyDataSetChanged();
    }

    /** getPosition(Card) */
    public int F(Card card) {
        return cards.indexOf(card);
    }

    /** remove(Card, boolean animate) */
    public void J(Card card, boolean animate) {
        if (cards.remove(card)) notifyDataSetChanged();
    }

    /** Removes the card and reports a dismissible one to the list's dismiss callback. */
    public void dismiss(Card card) {
        int position = cards.indexOf(card);
        if (position < 0) return;
        cards.remove(position);
        notifyDataSetChanged();
        if (card.isDismissible() && listView.getOnDismissCallback() != null)
            listView.getOnDismissCallback().onDismiss((b_2) card, position);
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
        return card.b().render(parent, card);
    }
}
