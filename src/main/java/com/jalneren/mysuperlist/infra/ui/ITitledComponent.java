package com.jalneren.mysuperlist.infra.ui;

/**
 * Interface that unify all Titled components: Views, Fragments, Parsed objects
 * This interface can be used with objects that has Title info.  
 */
public interface ITitledComponent {
    /**
     * Returns the title text the component carries; the interface sets no rule for null.
     */
    public String getPageTitle();
}
