// Stand-in for Google Sign-In's GoogleSignIn: reads the sign-in result from the returned Intent
// and remembers the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final String TAG = "GoogleSignInStub";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Kept only in memory here; the real library keeps the account across app restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    // The result Intent carries the account as extras "name", "email", "id" and optional "photo".
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            Log.i(TAG, "sign-in cancelled");
            return Task.failed(new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra("photo");
        Uri photoUrl = photo == null || photo.isEmpty() ? null : Uri.parse(photo);
        lastAccount = new GoogleSignInAccount(data.getStringExtra("name"),
                data.getStringExtra("email"), id, photoUrl);
        Log.i(TAG, "signed in " + id);
        return Task.succeeded(lastAccount);
    }

    // Test hook: forgets the last signed-in account.
    public static void reset() {
        lastAccount = null;
    }
}
