/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Set-up and SMS codes. The phone network is not rebuilt: a code is written to the log under the
 * tag AVOSCloud instead of being sent.
 */
public class AVOSCloud {

    static Context applicationContext;
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context;
    }

    public static void requestSMSCodeInBackground(String mobile, String template, Map<String, Object> params,
            RequestMobileCodeCallback callback) {
        sendSmsCode(mobile, template);
        callback.done(null);
    }

    public static void verifyCodeInBackground(String code, String mobile, AVMobilePhoneVerifyCallback callback) {
        callback.done(takeSmsCode(mobile, code) ? null : new AVException(603, "Invalid SMS code."));
    }

    static void sendSmsCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (smsCodes) {
            smsCodes.put(mobile, code);
        }
        Log.i("AVOSCloud", "SMS code " + code + " (" + purpose + ") to " + mobile);
    }

    /** True when code is the one last sent to mobile; a code is used once. */
    static boolean takeSmsCode(String mobile, String code) {
        synchronized (smsCodes) {
            if (code.equals(smsCodes.get(mobile))) {
                smsCodes.remove(mobile);
                return true;
            }
            return false;
        }
    }
}
