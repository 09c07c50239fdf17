/*
 * Contract for reading and setting a flag that records whether a dialog is shown.
 */
package com.jalneren.mysuperlist.infra.ui;

public interface IDialogStateHandler {
    boolean isDialogShown();
    void setIsDialogShown(boolean isDialogShown);
}
