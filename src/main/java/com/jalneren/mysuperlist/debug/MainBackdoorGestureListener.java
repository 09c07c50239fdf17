/*
 * Counts down-touches on a view and opens a debug password dialog on the third one.
 * setBackdoorListener wires a GestureDetector to the target view so that every touch on it reaches
 * this listener. Each onDown advances a small tap-count state, and the third down resets it and
 * shows MslDebugPasswordDialogFragment through the activity's support fragment manager. The
 * activity is held only through a weak reference, so wiring and showing the dialog are both
 * skipped once it is gone. Fling and scroll events are only logged.
 */
package com.jalneren.mysuperlist.debug;

import android.annotation.SuppressLint;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.lang.ref.WeakReference;

public class MainBackdoorGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final static String TAG = "MainAuthActivity.MainBackdoorGestureListener";

    private enum BackDoorState {CLOSED, OPENED_DOOR_ONE, OPENED_DOOR_TWO, OPENED_DOOR_THREE, OPENED_ALL}

    ;

    /**
     * Kept for the listener's whole life and returned to CLOSED only by the third down, so the
     * three taps need not be quick or in a row.
     */
    private BackDoorState mBackDoorState = BackDoorState.CLOSED;

    /**
     * Weak because the view's touch listener keeps this listener alive, and it should not also
     * keep the activity alive; every use checks for null.
     */
    private WeakReference<FragmentActivity> mFragmentActivityWeakRef;

    public MainBackdoorGestureListener(FragmentActivity fragmentActivity) {
        mFragmentActivityWeakRef = new WeakReference<>(fragmentActivity);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        MslLogger.d(TAG, "onDown: " + event.toString());

        // Example: three downs go CLOSED, OPENED_DOOR_ONE, OPENED_DOOR_TWO, then the dialog shows
        // and the state is CLOSED again, so a fourth down starts a new count.
        if (mBackDoorState == BackDoorState.CLOSED) {
            mBackDoorState = BackDoorState.OPENED_DOOR_ONE;
        } else if (mBackDoorState == BackDoorState.OPENED_DOOR_ONE) {
            mBackDoorState = BackDoorState.OPENED_DOOR_TWO;
        } else if (mBackDoorState == BackDoorState.OPENED_DOOR_TWO) {
            mBackDoorState = BackDoorState.CLOSED;

            // Third tap opens the password dialog.
            showEnterDebugPasswordDialog();
        }

        // Returning true makes the view's touch listener report the down as consumed, so the view
        // keeps receiving the rest of that gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        MslLogger.d(TAG, "onFling: " + e1.toString() + e2.toString());
        // False leaves the fling unconsumed; flings and scrolls never change the tap count.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        MslLogger.d(TAG, "onScroll: " + e1.toString() + e2.toString());
        return false;
    }

    /**
     * Call it with the view to watch; it replaces any touch listener already on that view and does
     * nothing if the activity has been collected.
     */
    public void setBackdoorListener(View gestureTargetView) {
        FragmentActivity fragmentActivity = mFragmentActivityWeakRef.get();
        if (fragmentActivity != null) {
            // The detector is built with the application context, not the activity, and calls back
            // into this listener.
            final GestureDetector gdt = new GestureDetector(MslGlobals.GeneralAppInfo.getAppContext(), this);
            gestureTargetView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Every touch event on the view goes to the detector, which decides when to
                    // call onDown, onScroll or onFling.
                    return gdt.onTouchEvent(event);
                }
            });
        }
    }

    private void showEnterDebugPasswordDialog() {
        // Create the fragment and show it as a dialog.
        DialogFragment dialogFragment = MslDebugPasswordDialogFragment.newInstance();
        // The dialog is created first but shown only if the activity is still alive.
        FragmentActivity fragmentActivity = mFragmentActivityWeakRef.get();
        if (fragmentActivity != null) {
            dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "MslDebugDebugPasswordDialogFragment");
        }
    }
}
