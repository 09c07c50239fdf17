package com.jalneren.mysuperlist.list;

/**
 * The Interface OnScratched.
 */
public interface OnScratched {
    
    /**
     * On update scratched.
     *
     * @param productID the product id
     */
    public void onUpdateScratched(int productID);
}
