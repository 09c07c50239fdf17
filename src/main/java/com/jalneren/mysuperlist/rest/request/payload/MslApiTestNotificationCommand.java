/*
 * Builds the TestNotification request, named by ECommandType.TEST_NOTIFICATION and carrying empty
 * params that always report valid.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiTestNotificationCommand extends MslApiV1BaseCommand {
    public MslApiTestNotificationCommand() {
        super(ECommandType.TEST_NOTIFICATION.getName(), new MslEmptyParams());
    }
}
