/*
 * Converts HTTP bodies to and from JSON with Jackson, for application/json and text/html.
 * readInternal first uses org.json to reshape the raw body into one flat array of command objects,
 * then lets the ObjectMapper bind that array's text. A body that yields no array becomes a server
 * error or maintenance exception. writeInternal puts Command= in front of the JSON, and canRead
 * and canWrite replace the base media-type checks.
 */
package com.jalneren.mysuperlist.rest.convertor;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalneren.mysuperlist.rest.error.MslGlobalRequestErrorException;
import com.jalneren.mysuperlist.rest.error.MslServerInMaintenanceException;
import com.jalneren.mysuperlist.rest.error.MslServerInternalErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Implementation of {@link org.springframework.http.converter.HttpMessageConverter
 * HttpMessageConverter} that can read and write JSON using Jackson's
 * {@link com.fasterxml.jackson.databind.ObjectMapper}.
 * 
 * This converter supports {@code application/json} and {@code text/html}.
 * Basically a modified {@link MappingJackson2HttpMessageConverter}.
 */

public class MslMappingJackson2HttpMessageConverter extends
		MappingJackson2HttpMessageConverter {

	private String tag = "DEBUG";


	public MslMappingJackson2HttpMessageConverter() {
		 // Fields that are null are left out of the written JSON instead of being sent as null.
		 getObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

		// Customize supported media types:
		List<MediaType> supportedMediaTypes = new ArrayList<MediaType>(2);
		supportedMediaTypes.add(MediaType.APPLICATION_JSON);
		supportedMediaTypes.add(MediaType.TEXT_HTML);
		// Replaces the default list so that text/html responses are also handed to this converter.
		setSupportedMediaTypes(supportedMediaTypes);
	}
	
	/**
	 * The body is buffered as one string because it may be parsed twice: first as an array, then
	 * as an object if the array parse fails.
	 */
	protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException,
    HttpMessageNotReadableException {
		/* BEGIN WORKAROUND
		 * Normalizes the response into a flat array of command responses: either an array whose
		 * entries carry their data under "Result", or an object holding a "Commands" array. */
		InputStream bodyIS = inputMessage.getBody();
		BufferedReader bodyReader =  new BufferedReader(new InputStreamReader(bodyIS, "UTF-8"));
		StringBuilder bodySB = new StringBuilder();

		String line;
		while (null != (line = bodyReader.readLine())) {
			bodySB.append(line).append("\n");
		}
		String bodyStr = bodySB.toString();
		JSONTokener jsonTokener = new JSONTokener(bodyStr);

		JSONArray commandResponseArrJSONArray = null;
		JSONObject commandResponseJSONObject;
			try {
			commandResponseArrJSONArray = new JSONArray(jsonTokener);
			int numOfCommands = commandResponseArrJSONArray.length();
			for (int i = 0; i < numOfCommands; i++) {
				commandResponseJSONObject = commandResponseArrJSONArray.optJSONObject(i);
				// An array entry without a Result object aborts the whole read with that entry's
				// error string, which is empty if the entry has none.
				JSONObject resultJSONObject = commandResponseJSONObject.optJSONObject("Result");
				if (resultJSONObject == null) {
					throw new MslGlobalRequestErrorException(commandResponseJSONObject.optString("error"));
				}
				// Example: {"Name":"GetList","Result":{"Id":5}} becomes
				// {"CommandType":"GetList","Id":5} once the Result fields below are lifted and
				// Result is removed.
				String commandName = (String) commandResponseJSONObject.remove("Name");
				commandResponseJSONObject.put("CommandType", commandName);
				
				String key;
				Object value;
				// Copies every Result key onto the entry itself and overwrites any entry key of
				// the same name, CommandType included.
				Iterator<String> iter = resultJSONObject.keys();
				while (iter.hasNext()) {
			        key = iter.next();
			        value = resultJSONObject.get(key);
			        commandResponseJSONObject.put(key, value);
			    }
				
				commandResponseJSONObject.remove("Result");
				
			}
		} catch (JSONException e) {
			// The array is still null only when the body did not parse as an array; that case is
			// silent and falls through to the object parse below. A failure after parsing keeps
			// the partly reshaped array, and that array is then mapped.
			if (commandResponseArrJSONArray != null) {
				e.printStackTrace();
			}
		}
		if (commandResponseArrJSONArray == null) {
			try {
				JSONObject jsonObject = new JSONObject(bodyStr);
				// Object form: the commands sit under Commands, and an object without that key
				// leaves the array null.
				commandResponseArrJSONArray = jsonObject.optJSONArray("Commands");
				if (commandResponseArrJSONArray != null) {
					int numOfCommands = commandResponseArrJSONArray.length();
					for (int i = 0; i < numOfCommands; i++) {
						commandResponseJSONObject = commandResponseArrJSONArray.optJSONObject(i);
						String commandType = commandResponseJSONObject.getString("CommandType");
						// Example: Login becomes LoginV2, which marks this form. A missing
						// CommandType throws, ends the loop and leaves the array non-null.
						commandType += "V2";
						commandResponseJSONObject.put("CommandType", commandType);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		/* END WORKAROUND */
       JavaType javaType = getJavaType(clazz);
       try {
    	   ObjectMapper objectMapper = getObjectMapper();
    	   if (commandResponseArrJSONArray != null) {
    		   return objectMapper.readValue(commandResponseArrJSONArray.toString(), javaType);
    	   } else {
    		   // The check ignores case, so a body containing Oops or OOPS is reported as an
    		   // internal error and any other text as maintenance.
    		   if (bodyStr.toLowerCase().contains("oops")) {
    			   throw new MslServerInternalErrorException("Server experienced an internal error...");
    		   } else {
    			   throw new MslServerInMaintenanceException("Server is currently in maintenance.");
    		   }
    	   }
       } catch (IOException ex) {
    	   // Jackson mapping failures are logged at info level, then wrapped in Spring's
    	   // unreadable-message exception.
    	   Log.i(tag,ex.getMessage().toString());
            throw new HttpMessageNotReadableException(
                    "Could not read JSON: " + ex.getMessage(), ex);
       }
    }
	
	
	/**
	 * This implementation writes JSON to the HTTP output message,
	 * prefixed with {@code Command=}.
	 */	
    protected void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException,
            HttpMessageNotWritableException {
        // Spring chooses the JSON encoding from the charset of the outgoing Content-Type.
        JsonEncoding encoding = getJsonEncoding(outputMessage.getHeaders().getContentType());
        ObjectMapper objectMapper = getObjectMapper();
        JsonGenerator jsonGenerator =
                objectMapper.getFactory().createJsonGenerator(outputMessage.getBody(), encoding);
        try {
        	// Written raw before the object, so the body reads Command={...} instead of bare JSON.
        	jsonGenerator.writeRaw("Command=");
            // Invoke object mapper 
            objectMapper.writeValue(jsonGenerator, object);
        } catch (IOException ex) {
            throw new HttpMessageNotWritableException("Could not write JSON: " + ex.getMessage(), ex);
        }
    }
    

    @Override
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// A supported media type is enough for a read to be accepted, even when the base check
		// rejects the class.
		return super.canRead(clazz, mediaType) || canRead(mediaType);
	}

	/**
	 * Writable when the class can be serialized; the requested media type
	 * is ignored and {@code application/json} is checked instead.
	 */
	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		// APPLICATION_JSON is in the list set in the constructor, so this comes down to whether
		// Jackson can serialize the class.
		return getObjectMapper().canSerialize(clazz) && 
				canWrite(MediaType.APPLICATION_JSON);
	}

}
