// Stand-in for com.dexafree.materialList.listeners.RecyclerItemClickListener (MaterialList is not served as a jar here).
package com.dexafree.materialList.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dexafree.materialList.card.Card;

import java.util.ArrayList;
import java.util.List;

/** Hands item clicks and long clicks of a MaterialListView to every added ItemClickListener. */
public class RecyclerItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public interface OnItemClickListener {
        void onItemClick(Card card, int position);

        void onItemLongClick(Card card, int position);
    }

    private final List<OnItemClickListener> listeners = new ArrayList<>();

    public void add(OnItemClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy, because a listener may rebuild the list and add listeners.
        for (OnItemClickListener listener : new ArrayList<>(listeners))
            listener.onItemClick((Card) parent.getItemAtPosition(position), position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        for (OnItemClickListener listener : new ArrayList<>(listeners))
            listener.onItemLongClick((Card) parent.getItemAtPosition(position), position);
        return true;
    }
}
