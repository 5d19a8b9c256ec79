// Stand-in for com.dexafree.materialList.card.CardProvider (MaterialList is not served as a jar here).
package com.dexafree.materialList.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Content of a card (layout, texts, colours, image, actions) and its binding into the layout's
 * views: cards.R.id.card_view, title, subtitle, supporting_text, image, divider and the action ids.
 */
@SuppressWarnings("unchecked")
public class CardProvider<T extends CardProvider> {

    /** Adjusts the image request before it is loaded. */
    public interface OnImageConfigListener {
        void onImageConfigure(RequestCreator requestCreator);
    }

    private Card.Builder builder;
    private Context context;
    private int layout;
    private String title, subtitle, description;
    private Integer titleGravity, titleColor, subtitleGravity, subtitleColor, descriptionGravity, descriptionColor, backgroundColor;
    private boolean dividerVisible;
    private Drawable drawable;
    private OnImageConfigListener imageConfig;
    private final Map<Integer, Action> actions = new LinkedHashMap<>();

    void attach(Card.Builder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    public T setLayout(int layoutRes) {
        layout = layoutRes;
        return (T) this;
    }

    /**
     * Changing content here does not redraw a card already on screen, and the new values show only
     * when the list next asks for that card's view. MaterialList's setters instead notify the
     * list, so a shown card refreshes.
     */
    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T setTitleGravity(int gravity) {
        titleGravity = gravity;
        return (T) this;
    }

    public T setTitleColor(int color) {
        titleColor = color;
        return (T) this;
    }

    public T setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return (T) this;
    }

    public T setSubtitleGravity(int gravity) {
        subtitleGravity = gravity;
        return (T) this;
    }

    public T setSubtitleColor(int color) {
        subtitleColor = color;
        return (T) this;
    }

    public T setDescription(String description) {
        this.description = description;
        return (T) this;
    }

    public T setDescriptionGravity(int gravity) {
        descriptionGravity = gravity;
        return (T) this;
    }

    public T setDescriptionColor(int color) {
        descriptionColor = color;
        return (T) this;
    }

    public T setBackgroundColor(int color) {
        backgroundColor = color;
        return (T) this;
    }

    public T setDividerVisible(boolean visible) {
        dividerVisible = visible;
        return (T) this;
    }

    public T setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return (T) this;
    }

    public T setDrawableConfiguration(OnImageConfigListener listener) {
        imageConfig = listener;
        return (T) this;
    }

    public T addAction(int actionViewId, Action action) {
        actions.put(actionViewId, action);
        return (T) this;
    }

    /** Back to the card builder. */
    public Card.Builder endConfig() {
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
            RequestCreator request = new RequestCreator(drawable);
            if (imageConfig != null) imageConfig.onImageConfigure(request);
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
