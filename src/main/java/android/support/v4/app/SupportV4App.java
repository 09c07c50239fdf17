package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the package-private fragment controller of a FragmentActivity (support library 28).
 */
public final class SupportV4App {

    private SupportV4App() {
    }

    public static void activityFragmentsNoteStateNotSaved(FragmentActivity activity) {
        activity.mFragments.noteStateNotSaved();
    }

    public static List<Fragment> activityFragmentsActive(FragmentActivity activity) {
        return activity.mFragments.getActiveFragments(new ArrayList<Fragment>());
    }
}
