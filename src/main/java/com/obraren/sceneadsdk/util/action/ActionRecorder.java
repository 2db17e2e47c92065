package com.obraren.sceneadsdk.util.action;

/** util.app.ActionRecorder under the name this part of the SDK imports. */
public class ActionRecorder extends com.obraren.sceneadsdk.util.app.ActionRecorder {
}
