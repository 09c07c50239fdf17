package com.jalneren.mysuperlist.rest.enums;

/**
 * Every ECommandType belongs to exactly one of these groups.
 */
public enum ECommandGroup {
	// this group is used when a command type is not set with group type
	NOT_SET,
	SOCIAL,
	LIST,
	PRODUCT,
	CASHBACK,
	ACCOUNT,
	LOGIN_AUTH_IDENTIFY,
	GEO,
	FEEDS,
	TEST,
}
