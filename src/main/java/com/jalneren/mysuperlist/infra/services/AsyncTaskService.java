/*
 * RoboSpice service that runs the app's REST requests. Results are cached as JSON through Jackson
 * in a "jalneren-cache" folder under the app cache directory, and the worker thread count comes
 * from constants. The RestTemplate has HTTP keep-alive turned off and timeouts applied to
 * whichever known request factory it uses. It also gets three extra message converters, and
 * results reach listeners through a custom notifier.
 */
package com.jalneren.mysuperlist.infra.services;

import android.app.Application;

import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.rest.convertor.MslMappingJackson2HttpMessageConverter;
import com.jalneren.mysuperlist.rest.misc.MslRequestListenerNotifier;
import com.octo.android.robospice.Jackson2SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.springandroid.json.jackson2.Jackson2ObjectPersisterFactory;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;

import java.io.File;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class AsyncTaskService extends Jackson2SpringAndroidSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        File cacheFolder = new File( getApplication().getCacheDir(),  "jalneren-cache");

        Jackson2ObjectPersisterFactory jackson2ObjectPersisterFactory = new Jackson2ObjectPersisterFactory(application, cacheFolder);
        // Cache writes happen in the background, so persisting a result does not hold up the
        // request thread.
        jackson2ObjectPersisterFactory.setAsyncSaveEnabled(true);
        cacheManager.addPersister(jackson2ObjectPersisterFactory);

        return cacheManager;
    }

    @Override
    public int getThreadCount() {
        // Sets how many requests this service executes in parallel.
        return MslConstants.Async.DEFAULT_THREAD_COUNT_FOR_ASYNC_TASK_SERVICE;
    }

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        // disable HTTP keep-alive
        System.setProperty("http.keepAlive", "false");

        // set timeouts
        ClientHttpRequestFactory factory = restTemplate.getRequestFactory();

        // Timeouts are set only for these two factory types. Any other factory keeps its default
        // timeouts.
        if(factory instanceof HttpComponentsClientHttpRequestFactory) {
            HttpComponentsClientHttpRequestFactory advancedFactory = (HttpComponentsClientHttpRequestFactory) factory;
            // The same value, in milliseconds, bounds both connecting and waiting for data.
            advancedFactory.setConnectTimeout(MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
            advancedFactory.setReadTimeout(MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
        } else if(factory instanceof SimpleClientHttpRequestFactory) {
            SimpleClientHttpRequestFactory advancedFactory = (SimpleClientHttpRequestFactory) factory;
            advancedFactory.setConnectTimeout(MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
            advancedFactory.setReadTimeout(MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
        }

        // add the custom message converters
        MslMappingJackson2HttpMessageConverter mslJsonConverter = new MslMappingJackson2HttpMessageConverter();

        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();

        FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();

        // The new converters are appended after RestTemplate's defaults. Spring uses the first
        // converter that accepts a type, so the defaults win for any type they can handle.
        List<HttpMessageConverter<?>> listHttpMessageConverters = restTemplate.getMessageConverters();
        listHttpMessageConverters.add(mslJsonConverter);
        listHttpMessageConverters.add(stringHttpMessageConverter);
        listHttpMessageConverters.add(formHttpMessageConverter);
        restTemplate.setMessageConverters(listHttpMessageConverters);

        return restTemplate;
    }

    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        // RoboSpice delivers request results to listeners through this notifier.
        return new MslRequestListenerNotifier();
    }
}
