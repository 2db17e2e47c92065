// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a plain stand-in that lets the code
// run. It keeps the app's message service and its aliases; deliverClientId, deliverMessage and
// clickNotification play Getui's service, calling the app's GTIntentService as the SDK would.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;
    private final Set<String> aliases = new HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only keeps the application context; pushService is ignored and no service starts, whereas
     * Getui's initialize starts its push service.
     */
    public void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        intentService = service;
    }

    /** True when the request is sent: here, when the alias was not bound yet. */
    public boolean bindAlias(Context context, String alias) {
        return aliases.add(alias);
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return aliases.remove(alias);
    }

    /** Getui gave this device its client id. */
    public void deliverClientId(String clientId) {
        service().onReceiveClientId(context, clientId);
    }

    /** A transmitted (pass-through) message reached the device. */
    public void deliverMessage(byte[] payload, String messageId) {
        service().onReceiveMessageData(context, new GTTransmitMessage(payload, messageId));
    }

    /** The user tapped a notification Getui showed itself. */
    public void clickNotification() {
        service().onNotificationMessageClicked(context, new GTNotificationMessage());
    }

    /**
     * Each call builds a new instance by reflection, never started by Android; Getui calls the
     * running service.
     */
    private GTIntentService service() {
        if (intentService == null) {
            throw new IllegalStateException("registerPushIntentService was not called");
        }
        try {
            return intentService.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
