/*
 * Wraps one RegisterUser as the request's user field, which stays null until setUser is called.
 * The nested user takes all five values in its constructor and has no setters.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

/**
 * E-mail registration; the account fields go under "user".
 */
public class RegisterRequest implements Serializable {
    private RegisterUser user;

    public RegisterUser getUser() {
        return user;
    }

    public void setUser(RegisterUser user) {
        this.user = user;
    }

    /**
     * Serializable like its outer class, so a RegisterRequest can be serialized together with its
     * user.
     */
    public static class RegisterUser implements Serializable {
        private String email;
        private String password;
        /**
         * Kept apart from password and never compared to it here; neither has a getter, so the
         * getters and toString never expose them.
         */
        private String password_confirmation;
        private String first_name;
        private String last_name;

        public RegisterUser(String email, String password, String password_confirmation,
                            String first_name, String last_name) {
            this.email = email;
            this.password = password;
            this.password_confirmation = password_confirmation;
            this.first_name = first_name;
            this.last_name = last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        /**
         * Leaves the passwords out, since the result is logged.
         */
        @Override
        public String toString() {
            return "RegisterUser{email=" + email + ", first_name=" + first_name + ", last_name=" + last_name + "}";
        }
    }
}
