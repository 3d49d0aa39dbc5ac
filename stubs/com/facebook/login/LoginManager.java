// Stand-in for Facebook Login's LoginManager: opens the login screen for a result; a result that
// carries a user id ("id") logs in, any other result cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra("id");
            // A result that is not OK, or that has no "id" extra, is reported as a cancel, so this
            // stub never calls onError.
            if (resultCode != Activity.RESULT_OK || userId == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(data.getStringExtra("application_id"), userId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // Needs an activity that answers the com.facebook.LOGIN action; without one, Android
        // throws ActivityNotFoundException.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
