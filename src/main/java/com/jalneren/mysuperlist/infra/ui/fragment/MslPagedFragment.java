/*
 * Abstract base for fragments that are both MslBaseFragment and ITitledComponent.
 */
package com.jalneren.mysuperlist.infra.ui.fragment;

import com.jalneren.mysuperlist.infra.ui.ITitledComponent;

public abstract class MslPagedFragment extends MslBaseFragment implements ITitledComponent {

}
