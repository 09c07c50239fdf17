/*
 * Names the kinds of action on a generic list entry, including submitting an edit.
 */
package com.jalneren.mysuperlist.genericlist;

public enum EGenericActionType 
{
	TICK,
	ADD,
	EDIT,
	EDIT_SUBMIT,
	DELETE
}
