/*
 * Sends each SDK event to Mixpanel through the client for Constants.MIXPANEL_TOKEN; both public
 * calls end in track. The image-info call sends side, auto-capture flag and status, and sends the
 * image infos as the list's toString text, not as a JSON array.
 */
package com.dalratix.idplus.util

import android.content.Context
import com.dalratix.idplus.model.edge.ImageInfo
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

/** Hands the SDK's events to the Mixpanel client, which queues and sends them. */
class MixpanelTrackAPI {

    fun trackEvents(context: Context, event: String) = track(context, event, JSONObject())

    fun trackEventWithImageInfo(
        context: Context, event: String, side: String, autoCapture: Boolean,
        imageInfos: List<ImageInfo>, status: String
    ) = track(
        context, event, JSONObject().put("side", side).put("auto_capture", autoCapture)
            .put("image_info", imageInfos.toString()).put("status", status)
    )

    private fun track(context: Context, event: String, properties: JSONObject) =
        MixpanelAPI.getInstance(context, Constants.MIXPANEL_TOKEN, false).track(event, properties)
}
