package app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import steps.BaseStepFragment;

/**
 * A pager of steps: the pages are added in order, then shown one at a time above a bar with a
 * next button. A step that is not completed keeps the user on it. Back goes to the page before;
 * after the last page finishOnboarding() runs.
 */
public class BaseActivity extends AppCompatActivity {

    private final ArrayList<Fragment> pages = new ArrayList<>();
    private int current = -1;
    private int containerId;
    private LinearLayout buttonBar;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        buttonBar = new LinearLayout(this);
        buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        nextButton = new Button(this);
        nextButton.setBackground(null);
        nextButton.setTextSize(20);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        buttonBar.addView(nextButton);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public void addFragment(BaseStepFragment step) {
        addSlide(step, null);
    }

    /**
     * @param position where the page goes among those added so far; null puts it last
     */
    public void addSlide(Fragment slide, Integer position) {
        if (position == null) {
            pages.add(slide);
        } else {
            pages.add(position, slide);
        }
    }

    /**
     * Called once all pages are added: shows the first one. Without any page there is nothing to
     * show, and the pager ends at once.
     */
    public void setPagesReady(boolean ready) {
        if (!ready) {
            return;
        }
        if (pages.isEmpty()) {
            finishOnboarding();
        } else {
            showPage(0);
        }
    }

    /**
     * Runs when the user moves on from the last page. This closes the pager.
     */
    public void finishOnboarding() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (current > 0) {
            showPage(current - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A permission page is done once all is granted, and the pager moves on by itself.
        if (current >= 0 && isPageCompleted(pages.get(current))) {
            next();
        }
    }

    private void next() {
        if (current < 0 || !isPageCompleted(pages.get(current))) {
            return;
        }
        if (current == pages.size() - 1) {
            finishOnboarding();
        } else {
            showPage(current + 1);
        }
    }

    private boolean isPageCompleted(Fragment page) {
        return !(page instanceof BaseStepFragment) || ((BaseStepFragment) page).isCompleted();
    }

    private void showPage(int index) {
        current = index;
        Fragment page = pages.get(index);
        getSupportFragmentManager().beginTransaction().replace(containerId, page).commit();

        String label = null;
        if (page instanceof BaseStepFragment) {
            BaseStepFragment step = (BaseStepFragment) page;
            buttonBar.setBackgroundColor(getColor(step.getBackgroundColorRes()));
            nextButton.setTextColor(getColor(step.getButtonColorRes()));
            label = step.getActionLabel();
        }
        if (label == null) {
            label = index == pages.size() - 1 ? "\u2713" : "\u203A";
        }
        nextButton.setText(label);
    }
}
