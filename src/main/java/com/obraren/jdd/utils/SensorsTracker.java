/*
 * Sets up Sensors Analytics channel attribution. It sends an install event tagged with the channel
 * name, and sets channel properties once on the user profile. It also registers those properties
 * as super properties attached to later events, and enables automatic tracking of start, end,
 * screen view and click events. Failures in the install and channel steps are swallowed without
 * logging.
 */
package com.obraren.jdd.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.jdd.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SensorsTracker {

    public static void trackInstall(AppContext context) {
        try {
            String channel = ChannelUtils.getChannelName(context);
            JSONObject object = new JSONObject();
            // The channel name is used here, while the channel properties below use the channel
            // id.
            object.put("$utm_source", channel);
            LogUtils2.logInfo("当前渠道号" + channel);
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", object);
        } catch (Exception e) {
        }
    }

    public static void registerChannelProperties(AppContext context) {
        try {
            JSONObject properties = new JSONObject();
            // The same product id that EventTracker sends as prd_id; s_channel holds the channel
            // id.
            properties.put("b_channel","15001");
            properties.put("s_channel", ChannelUtils.getChannelId(context));
            // profileSetOnce keeps a value that was stored first, while the super properties below
            // are added to every following event.
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);

            JSONObject superProperty = new JSONObject();
            superProperty.put("b_channel","15001");
            superProperty.put("s_channel", ChannelUtils.getChannelId(context));
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperty);
        } catch (Exception e) {
        }
    }

    public static void enableAutoTrack2(){
        try {
            List<SensorsDataAPI.AutoTrackEventType> list = new ArrayList<>();
            list.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            list.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            list.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            list.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(list);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
