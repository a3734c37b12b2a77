// Stand-in for the Facebook SDK: login and posting without a network.
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    private final String name;

    /**
     * Only a name; the SDK Profile also has an id.
     */
    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        ProfileTracker.notifyTrackers(oldProfile, profile);
    }
}
