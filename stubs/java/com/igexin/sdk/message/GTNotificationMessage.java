// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a notification Getui showed (no
// field is read).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
