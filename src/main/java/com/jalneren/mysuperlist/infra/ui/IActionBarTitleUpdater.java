/*
 * Contract for components that set or refresh the action bar title.
 */
package com.jalneren.mysuperlist.infra.ui;

public interface IActionBarTitleUpdater {
    public void updateActionBarTitle(String title);
    public void setActionBarTitle();
}
