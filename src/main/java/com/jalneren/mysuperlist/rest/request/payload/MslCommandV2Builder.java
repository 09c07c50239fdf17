/*
 * Static factories for the commands in the v2 package, each returning a new instance typed as
 * MslApiV2BaseCommand. No state is kept and no checks are made, so the arguments go straight to
 * the matching constructor.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2BaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2CreateNewListCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2DeleteListCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2GetAllListsCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2GetShoppingEnvironmentCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2RenameListCommand;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2SignOutCommand;

public class MslCommandV2Builder {

	public static final String TAG = "MslCommandV2Builder";

	/**
	 * Unlike the V1 builder's version of this command, takes no version number and adds a scale
	 * string as the last argument.
	 */
	public static MslApiV2BaseCommand buildGetShoppingEnvironmentCommand(String id, String type, String model,
			String os, String scale) {
		return new MslApiV2GetShoppingEnvironmentCommand(id, type, model, os, scale);
	}
	
	public static MslApiV2BaseCommand buildGetAllListsCommand() {
		return new MslApiV2GetAllListsCommand();
	}
	
	public static MslApiV2BaseCommand buildDeleteListCommand(int listId) {
		return new MslApiV2DeleteListCommand(listId);
	}
	
	public static MslApiV2BaseCommand buildRenameListCommand(int listId, String listName) {
		return new MslApiV2RenameListCommand(listId, listName);
	}

	public static MslApiV2BaseCommand buildSignOutCommand() {
		return new MslApiV2SignOutCommand();
	}

	/**
	 * Takes the same arguments as MslCommandV1Builder.buildCreateNewListCommand but creates the v2
	 * command class, so the chosen builder decides which command class is sent.
	 */
	public static MslApiV2BaseCommand buildCreateNewListCommand(String listName, int storeId) {
		return new MslApiV2CreateNewListCommand(listName, storeId);
	}

}
