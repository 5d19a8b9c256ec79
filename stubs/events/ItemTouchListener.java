// Stand-in for com.dexafree.materialList.listeners.RecyclerItemClickListener under the name the app uses
// (MaterialList is not served as a jar here).
package events;

import android.view.View;
import android.widget.AdapterView;

import com.dexafree.materialList.card.b_2;

import java.util.ArrayList;
import java.util.List;

/** Hands item clicks and long clicks of a MaterialListView to every added ItemClickListener. */
public class ItemTouchListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** OnItemClickListener */
    public interface ItemClickListener {
        void onItemClick(b_2 card, int position);

        void onItemLongClick(b_2 card, int position);
    }

    private final List<ItemClickListener> listeners = new ArrayList<>();

    public void add(ItemClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy, because a listener may rebuild the list and add listeners.
        for (ItemClickListener listener : new ArrayList<>(listeners))
            listener.onItemClick((b_2) parent.getItemAtPosition(position), position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        for (ItemClickListener listener : new ArrayList<>(listeners))
            listener.onItemLongClick((b_2) parent.getItemAtPosition(position), position);
        return true;
    }
}
