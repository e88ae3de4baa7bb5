// Stand-in for the analytics server: Mixpanel's HTTP service refuses every request, so no run or
// test reaches the network while the events still queue in Mixpanel's own database.
package com.dalratix.idplus;

import android.content.Context;

import com.mixpanel.android.util.OfflineMode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The class is named by string, so the shadow applies to it without a compile-time reference.
 */
@Implements(className = "com.mixpanel.android.util.HttpService")
public class ShadowMixpanelHttpService {

    /**
     * With an empty body, the blocked check returns at once and does no network work.
     */
    @Implementation
    protected void checkIsMixpanelBlocked() {
    }

    /**
     * Every caller is told there is no connection, whatever the context or offline mode.
     */
    @Implementation
    protected boolean isOnline(Context context, OfflineMode offlineMode) {
        return false;
    }

    @Implementation
    protected byte[] performRequest(String url, Map<String, Object> params, SSLSocketFactory factory) throws IOException {
        // Any request that is still made fails with an IOException instead of returning a body.
        throw new IOException("no analytics server here");
    }
}
