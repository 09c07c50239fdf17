/*
 * Holds one shared pair of request factories, a MslSpringPostRequestFactory and a
 * MslSpringGetRequestFactory, and hands them out through static getters. Both factories are built
 * in the private constructor the first time getInstance runs.
 */
package com.jalneren.mysuperlist.rest;

import com.jalneren.mysuperlist.rest.request.MslSpringGetRequestFactory;
import com.jalneren.mysuperlist.rest.request.MslSpringPostRequestFactory;
import com.jalneren.mysuperlist.rest.request.MslSpringRequestFactory;

public class MslRESTManager {

	private MslSpringRequestFactory	mMslSpringPostRequestFactory;
	private MslSpringRequestFactory	mMslSpringGetRequestFactory;

	private MslRESTManager() {
		mMslSpringPostRequestFactory = new MslSpringPostRequestFactory();
		mMslSpringGetRequestFactory = new MslSpringGetRequestFactory();
	}

	// BEGIN of Lazy Singleton implementation
	public static MslRESTManager getInstance() {
		return MslRESTManagerHolder.INSTANCE;
	}

	/**
	 * The JVM initializes this holder class only when INSTANCE is first read, so creation is lazy
	 * and thread-safe without locks.
	 */
	private static class MslRESTManagerHolder {
		public static final MslRESTManager	INSTANCE	= new MslRESTManager();
	}

	// END of Lazy Singleton implementation

	public static MslSpringRequestFactory getMslSpringPostRequestFactory() {
		return getInstance().mMslSpringPostRequestFactory;
	}

	public static MslSpringRequestFactory getMslSpringGetRequestFactory() {
		return getInstance().mMslSpringGetRequestFactory;
	}

}
