package com.jalneren.mysuperlist.general;

import android.support.v4.app.Fragment;

/**
 * MainActivity core fragment is the fragment under the button bunnner in main activity. when core fragment changes, intersted parties can notify
 */
public interface IMainActivityCoreFragmentChangedListener {

    /**
     * call this function when MainActivity's core fragment has changed in order to notify listeners.
     * @param newCoreFragment - current core fragment whose concrete type depends on currently selected bottom button.
     */
    void onCoreFragmentChanged(Fragment newCoreFragment);
}
