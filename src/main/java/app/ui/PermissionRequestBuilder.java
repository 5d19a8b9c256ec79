/*
 * Builds one pager page that asks for permissions. The fluent setters write straight into a single
 * PermissionStep, and build() returns that same object, so a setter called after build() still
 * changes the page. The page's button asks the host activity for the permissions.
 * BaseActivity.onRequestPermissionsResult then calls isCompleted, which is true only when every
 * listed permission is granted, and if so the pager moves on. BaseActivity.showPage reads the
 * colour resources the step reports to style the bar below it.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import steps.BaseStepFragment;

/**
 * Builds a pager page that asks Android for permissions: an image, a title, a description and a
 * button that requests them. The page counts as done once every permission is granted.
 */
public class PermissionRequestBuilder {

    /**
     * Every setter and build() share this one instance, so calling build() twice gives the same
     * fragment, not two pages.
     */
    private final PermissionStep step = new PermissionStep();

    /** Colour resource of the page background. */
    public PermissionRequestBuilder backgroundColor(int colorRes) {
        step.backgroundColor = colorRes;
        return this;
    }

    /** Colour resource of the request button and of the pager's buttons. */
    public PermissionRequestBuilder accentColor(int colorRes) {
        step.accentColor = colorRes;
        return this;
    }

    /** Drawable resource shown above the title. */
    public PermissionRequestBuilder image(int drawableRes) {
        step.image = drawableRes;
        return this;
    }

    public PermissionRequestBuilder permissions(String[] permissions) {
        step.permissions = permissions;
        return this;
    }

    public PermissionRequestBuilder title(String title) {
        step.title = title;
        return this;
    }

    public PermissionRequestBuilder description(String description) {
        step.description = description;
        return this;
    }

    public BaseStepFragment build() {
        return step;
    }

    public static class PermissionStep extends BaseStepFragment {
        private static final int REQUEST_PERMISSIONS = 7001;

        private int backgroundColor;
        private int accentColor;
        private int image;
        /**
         * Starts empty: without a permissions() call, the request button asks for nothing, and
         * isCompleted is true as soon as the fragment has a context.
         */
        private String[] permissions = new String[0];
        private String title;
        private String description;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            // 32 dp in pixels. At density 2.0 this is 64, so the title gets 64 px above it and 32
            // px below.
            int padding = (int) (32 * getResources().getDisplayMetrics().density);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            // backgroundColor is a resource id, not a colour value, and stays 0 unless
            // backgroundColor() was called.
            layout.setBackgroundColor(getResources().getColor(backgroundColor, null));

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            layout.addView(imageView);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(24);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, padding, 0, padding / 2);
            layout.addView(titleView);

            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setTextSize(16);
            descriptionView.setTextColor(Color.WHITE);
            descriptionView.setGravity(Gravity.CENTER);
            layout.addView(descriptionView);

            Button requestButton = new Button(context);
            requestButton.setText(android.R.string.ok);
            // accentColor tints only this request button.
            requestButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(accentColor, null)));
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer arrives in the activity's onRequestPermissionsResult.
                    getActivity().requestPermissions(permissions, REQUEST_PERMISSIONS);
                }
            });
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = padding;
            layout.addView(requestButton, buttonParams);
            return layout;
        }

        @Override
        public int getBackgroundColorRes() {
            return backgroundColor;
        }

        @Override
        public int getButtonColorRes() {
            // The pager's next button is drawn white on this page, whatever accentColor is.
            return android.R.color.white;
        }

        @Override
        public boolean isCompleted() {
            Context context = getContext();
            // Before the fragment is attached there is no context, so the page counts as not done
            // and BaseActivity.next stays on it.
            if (context == null) {
                return false;
            }
            // A single permission that is not granted keeps the page open. For example, with
            // location granted but storage refused, this returns false.
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
