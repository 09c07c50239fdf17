package com.jalneren.mysuperlist.infra.ui.animation;

/**
 * Interface that should be used by all screens that implements custom animation transitions
 */
public interface ITransitionAnimationHandler {

}
