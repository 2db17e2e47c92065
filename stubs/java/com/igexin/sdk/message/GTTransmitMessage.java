// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a transmitted message.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;
    private final String messageId;

    public GTTransmitMessage(byte[] payload, String messageId) {
        this.payload = payload;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }
}
