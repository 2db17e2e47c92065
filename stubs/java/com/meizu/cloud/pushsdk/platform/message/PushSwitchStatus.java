// Stand-in for Meizu push (com.meizu.cloud.pushsdk, not served): a status the app receives and
// does not read.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
