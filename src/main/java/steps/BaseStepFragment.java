package steps;

import androidx.fragment.app.Fragment;

/**
 * One page of the step pager in app.ui.BaseActivity. The page makes its own view in onCreateView;
 * the pager takes its colours from here and lets the user move on only when isCompleted().
 */
public abstract class BaseStepFragment extends Fragment {

    /** Colour resource of the page background, also used for the pager's button bar. */
    public abstract int getBackgroundColorRes();

    /** Colour resource of the pager's buttons on this page. */
    public abstract int getButtonColorRes();

    /** Whether the user may go on to the next page. */
    public boolean isCompleted() {
        return true;
    }

    /** Text of the next button on this page, or null for the pager's own. */
    public String getActionLabel() {
        return null;
    }
}
