// Stand-in for com.dexafree.materialList.card.action.TextViewAction under the name the app uses
// (MaterialList is not served as a jar here).
package buttons;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dexafree.materialList.card.Action;
import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.b_2;

import listeners.ActionClickListener;

/** A text action of a card: shows its text in the action's TextView and reports clicks. */
public class ButtonAction extends Action {
    private String text;
    private Integer textColor;
    private ActionClickListener listener;

    public ButtonAction(Context context) {
        super(context);
    }

    public ButtonAction setText(String text) {
        this.text = text;
        return this;
    }

    public ButtonAction setTextColor(int color) {
        textColor = color;
        return this;
    }

    public ButtonAction setListener(ActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onRender(View view, final Card card) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            if (textColor != null) ((TextView) view).setTextColor(textColor);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onActionClicked(v, (b_2) card);
            }
        });
    }
}
