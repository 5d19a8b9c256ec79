// Stand-in for com.dexafree.materialList.card.CardProvider (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.u_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Content of a card (layout, texts, colours, image, actions) and its binding into the layout's
 * views: cards.R.id.card_view, title, subtitle, supporting_text, image, divider and the action ids.
 */
@SuppressWarnings("unchecked")
public class c_2<T extends c_2> {

    /** OnImageConfigListener: adjusts the image request before it is loaded. */
    public interface a_2 {
        void a(u_2 requestCreator);
    }

    private Card.b_3 builder;
    private Context context;
    private int layout;
    private String title, subtitle, description;
    private Integer titleGravity, titleColor, subtitleGravity, subtitleColor, descriptionGravity, descriptionColor, backgroundColor;
    private boolean dividerVisible;
    private Drawable drawable;
    private a_2 imageConfig;
    private final Map<Integer, Action> actions = new LinkedHashMap<>();

    void attach(Card.b_3 builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    /** setLayout(int) */
    public T J(int layoutRes) {
        layout = layoutRes;
        return (T) this;
    }

    /** setTitle(String) */
    public T N(String title) {
        this.title = title;
        return (T) this;
    }

    /** setTitleGravity(int) */
    public T P(int gravity) {
        titleGravity = gravity;
        return (T) this;
    }

    /** setTitleColor(int) */
    public T O(int color) {
        titleColor = color;
        return (T) this;
    }

    /** setSubtitle(String) */
    public T K(String subtitle) {
        this.subtitle = subtitle;
        return (T) this;
    }

    /** setSubtitleGravity(int) */
    public T M(int gravity) {
        subtitleGravity = gravity;
        return (T) this;
    }

    /** setSubtitleColor(int) */
    public T L(int color) {
        subtitleColor = color;
        return (T) this;
    }

    /** setDescription(String) */
    public T C(String description) {
        this.description = description;
        return (T) this;
    }

    /** setDescriptionGravity(int) */
    public T E(int gravity) {
        descriptionGravity = gravity;
        return (T) this;
    }

    /** setDescriptionColor(int) */
    public T D(int color) {
        descriptionColor = color;
        return (T) this;
    }

    /** setBackgroundColor(int) */
    public T z(int color) {
        backgroundColor = color;
        return (T) this;
    }

    /** setDividerVisible(boolean) */
    public T G(boolean visible) {
        dividerVisible = visible;
        return (T) this;
    }

    /** setDrawable(Drawable) */
    public T H(Drawable drawable) {
        this.drawable = drawable;
        return (T) this;
    }

    /** setDrawableConfiguration(OnImageConfigListener) */
    public T I(a_2 listener) {
        imageConfig = listener;
        return (T) this;
    }

    /** addAction(int viewId, Action) */
    public T a(int actionViewId, Action action) {
        actions.put(actionViewId, action);
        return (T) this;
    }

    /** endConfig(): back to the card builder. */
    public Card.b_3 c() {
        return builder;
    }

    /** Inflates the layout and binds the content of the given card into it. */
    public View render(ViewGroup parent, Card card) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        View cardView = view.findViewById(cards.R.id.card_view);
        if (cardView != null && backgroundColor != null) cardView.setBackgroundColor(backgroundColor);
        bindText(view.findViewById(cards.R.id.title), title, titleGravity, titleColor);
        bindText(view.findViewById(cards.R.id.subtitle), subtitle, subtitleGravity, subtitleColor);
        bindText(view.findViewById(cards.R.id.supporting_text), description, descriptionGravity, descriptionColor);
        View divider = view.findViewById(cards.R.id.divider);
        if (divider != null) divider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
        ImageView image = view.findViewById(cards.R.id.image);
        if (image != null && drawable != null) {
            u_2 request = new u_2(drawable);
            if (imageConfig != null) imageConfig.a(request);
            request.into(image);
        }
        for (Map.Entry<Integer, Action> action : actions.entrySet()) {
            View actionView = view.findViewById(action.getKey());
            if (actionView != null) action.getValue().onRender(actionView, card);
        }
        return view;
    }

    private static void bindText(View view, String text, Integer gravity, Integer color) {
        if (!(view instanceof TextView)) return;
        TextView textView = (TextView) view;
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        textView.setText(text);
        if (gravity != null) textView.setGravity(gravity);
        if (color != null) textView.setTextColor(color);
    }
}
