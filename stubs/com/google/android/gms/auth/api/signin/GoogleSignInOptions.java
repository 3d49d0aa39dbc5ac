// Stand-in for Google Sign-In's GoogleSignInOptions: which account details sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    // DEFAULT_SIGN_IN
    public static final GoogleSignInOptions f = new GoogleSignInOptions(false, false);

    final boolean requestEmail;
    final boolean requestProfile;

    private GoogleSignInOptions(boolean requestEmail, boolean requestProfile) {
        this.requestEmail = requestEmail;
        this.requestProfile = requestProfile;
    }

    public static class Builder {
        private boolean requestEmail;
        private boolean requestProfile;

        public Builder(GoogleSignInOptions options) {
            requestEmail = options.requestEmail;
            requestProfile = options.requestProfile;
        }

        // requestEmail
        public Builder b() {
            requestEmail = true;
            return this;
        }

        // requestProfile
        public Builder c() {
            requestProfile = true;
            return this;
        }

        // build
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(requestEmail, requestProfile);
        }
    }
}
