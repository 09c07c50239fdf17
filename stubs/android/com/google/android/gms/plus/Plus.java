// Stand-in for Google+ sign-in: answers with the account a test sets (setAccount); with none set the sign-in is cancelled.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    private static volatile String sAccountName;
    private static volatile Person sPerson;

    private Plus() {
    }

    /** Sets the account the device is signed in with; null means none, so a sign-in is cancelled. */
    public static synchronized void setAccount(String accountName, Person person) {
        sAccountName = accountName;
        sPerson = person;
    }

    public static final class Account {
        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            return sAccountName;
        }
    }

    public static final class People {
        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return sAccountName != null ? sPerson : null;
        }
    }
}
