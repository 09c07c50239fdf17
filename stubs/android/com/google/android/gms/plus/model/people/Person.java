// Stand-in for a Google+ profile: the person a test signs in with (Plus.setAccount).
package com.google.android.gms.plus.model.people;

/**
 * A plain class built from four values, whereas the library's Person is an interface whose objects
 * come from Plus.PeopleApi.
 */
public class Person {

    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {
        }
    }

    public static final class Name {
        private final String mGivenName;
        private final String mFamilyName;

        public Name(String givenName, String familyName) {
            mGivenName = givenName;
            mFamilyName = familyName;
        }

        public String getGivenName() {
            return mGivenName;
        }

        public String getFamilyName() {
            return mFamilyName;
        }
    }

    private final Name mName;
    private final int mGender;
    private final String mBirthday;

    public Person(String givenName, String familyName, int gender, String birthday) {
        mName = new Name(givenName, familyName);
        mGender = gender;
        mBirthday = birthday;
    }

    public Name getName() {
        return mName;
    }

    public int getGender() {
        return mGender;
    }

    public String getBirthday() {
        return mBirthday;
    }
}
