// Stand-in for com.dexafree.materialList.listeners.OnDismissCallback under the name the app uses
// (MaterialList is not served as a jar here).
package events;

import com.dexafree.materialList.card.b_2;

public interface DismissCallback {

    /** The card was removed from the list; position is where it was. */
    void onDismiss(b_2 card, int position);
}
