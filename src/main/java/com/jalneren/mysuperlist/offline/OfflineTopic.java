/*
 * Abstract base for queued offline work. Jackson writes a "type" property that names the subclass,
 * so a stored topic can be read back as the right class, for example OfflineScratches.
 */
package com.jalneren.mysuperlist.offline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    @JsonSubTypes.Type(value = OfflineScratches.class, name = "OfflineScratches")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class OfflineTopic {

    // Does the deferred work. MslOfflineManager calls this while draining its queue and ignores
    // the result.
    public abstract boolean handleOffline();
}
