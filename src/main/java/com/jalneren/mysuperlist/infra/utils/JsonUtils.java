/*
 * Converts between JSON text and Java objects with Jackson and makes a new ObjectMapper on every
 * call, so no configuration is shared between calls. Each method catches any Throwable, prints it,
 * logs it remotely and returns null. Callers must therefore treat null as a failed parse or
 * serialisation.
 */
package com.jalneren.mysuperlist.infra.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.jalneren.mysuperlist.infra.log.MslLogger;

import java.util.Map;

public final class JsonUtils {

	private JsonUtils() {};
	
	public static Map<String, Object> parseJsonToMap(String jsonStr) {
		
		ObjectMapper mapper = new ObjectMapper();

		Map<String, Object> userData = null;
		try {
		  //convert JSON string into a Map
			userData = mapper.readValue(jsonStr, new TypeReference<Map<String, Object>>() {});
		} catch(Throwable t) {
			t.printStackTrace();
			MslLogger.getInstance().logRemoteException(t);
		}
		
		return userData;
	}
	
	public static <T> T parseJsonToObject(String jsonStr, Class<T> resultClass) {
		return parseJsonToObject(jsonStr, resultClass, null);
	}

	/**
	 * A null propertyNamingStrategy keeps Jackson's default, where JSON keys match property names
	 * as written; with a snake-case strategy, for example, the key item_count fills itemCount.
	 */
	public static <T> T parseJsonToObject(String jsonStr, Class<T> resultClass, PropertyNamingStrategy propertyNamingStrategy) {
		ObjectMapper mapper = new ObjectMapper();
		if(propertyNamingStrategy != null) {
			mapper.setPropertyNamingStrategy(propertyNamingStrategy);
		}
		T object = null;
		try {
			object = mapper.readValue(jsonStr, resultClass);
		} catch(Throwable t) {
			t.printStackTrace();
			MslLogger.getInstance().logRemoteException(t);
		}
		
		return object;
	}
	
	/**
	 * A TypeReference keeps generic element types, for example List<Item> rather than a list of
	 * maps, which a Class argument cannot express.
	 */
	public static <T> T parseJsonToObject(String jsonStr, TypeReference<T> typeReference) {
		ObjectMapper mapper = new ObjectMapper();
		T object = null;
		try {
			object = mapper.readValue(jsonStr, typeReference);
		} catch(Throwable t) {
			t.printStackTrace();
			MslLogger.getInstance().logRemoteException(t);
		}
		
		return object;
	}

	public static <T> String generateJsonFromObject(T jsonObject) {
		ObjectMapper mapper = new ObjectMapper();
		// Leave null values out of the output
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		String jsonStrValue = null;
		try {
			jsonStrValue = mapper.writeValueAsString(jsonObject);
		} catch(Throwable t) {
			t.printStackTrace();
			MslLogger.getInstance().logRemoteException(t);
		}
		
		return jsonStrValue;
	}
}
