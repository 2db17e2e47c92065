/*
 * Ad loader whose ad is an activity. startLoad reports success at once without fetching anything,
 * and show opens the page through ActivityLauncher.startTuia. The result comes back over EventBus
 * as an AdStateEvent, and the showing flag links the two steps so that onAdShowed fires once per
 * show().
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;

import com.obraren.sceneadsdk.event.AdStateEvent;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.util.ActivityLauncher;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityAdView extends AdLoader {
    private boolean showing;
    protected ActivityAdView(Activity activity, AdSource adSource,
                             PositionConfigBean.PositionConfigItem adIdConfig, AdListener listener, AdContainer container,String positionId) {
        super(activity, adSource, adIdConfig, listener, container,positionId);
        // Each registered instance receives every AdStateEvent, so the handler reports only for an
        // instance whose show() was called.
        EventBusHelper.register(this);
    }

    @Override
    protected void startLoad() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void show() {
        showing = true;
        ActivityLauncher.startTuia(activity, adId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AdStateEvent event) {
        if (event == null) {
            return;
        }
        // Only state 0 counts as shown; any other state leaves the flag set, so a later state-0
        // event still reports.
        if (event.getState() == 0 && showing) {
            // Cleared before notifying so a repeated state-0 event for the same show reports only
            // once.
            showing = false;
            if (listener != null) {
                listener.onAdShowed();
            }
        }
    }
}
