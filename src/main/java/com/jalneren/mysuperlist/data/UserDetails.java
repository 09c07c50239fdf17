package com.jalneren.mysuperlist.data;

/**
 * The signed-in user's id, display name and e-mail. Stored as JSON, so it keeps a no-argument
 * constructor and bean accessors.
 */
public class UserDetails {

    private String id;
    private String name;
    private String email;

    public UserDetails() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "UserDetails{id=" + id + ", name=" + name + ", email=" + email + "}";
    }
}
