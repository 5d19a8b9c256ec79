// Stand-in for com.dexafree.materialList.card.OnActionClickListener under the name the app uses
// (MaterialList is not served as a jar here).
package listeners;

import android.view.View;

import com.dexafree.materialList.card.b_2;

public interface ActionClickListener {

    void onActionClicked(View view, b_2 card);
}
