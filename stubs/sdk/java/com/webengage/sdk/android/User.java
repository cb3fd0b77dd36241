// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The identified user: login id, profile fields, custom attributes and channel opt-ins.
 */
public class User {

    private String loginId;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<Channel, Boolean> optIns = new EnumMap<>(Channel.class);

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public void setOptIn(Channel channel, boolean optIn) {
        optIns.put(channel, optIn);
    }

    public String getLoginId() {
        return loginId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Map<String, Object> getAttributes() {
        return new HashMap<>(attributes);
    }

    /**
     * False for a channel never set.
     */
    public boolean isOptIn(Channel channel) {
        return Boolean.TRUE.equals(optIns.get(channel));
    }
}
