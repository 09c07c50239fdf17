/*
 * Declares two commands an implementer provides to collapse or expand the switch store, with no
 * state or required call order.
 */
package com.jalneren.mysuperlist.list.switchstore;

public interface ISwitchStoreController {
    void collapseSwitchStore();

    void expandSwitchStore();
}
