// Stand-in for GCM (play-services-gcm is not served): only the token scope that is asked for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
