/*
 * Declares three footer callbacks: refresh its data, and react to showing or hiding it.
 */
package com.jalneren.mysuperlist.footer;

public interface IFooterController {
    void updateFooterData();
    void onShowFooter();
    void onHideFooter();
}
