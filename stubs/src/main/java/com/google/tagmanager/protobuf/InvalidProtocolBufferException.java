// Stands in for the tag manager's repackaged protobuf parse error: it carries the message read so far.
package com.google.tagmanager.protobuf;

import java.io.IOException;

import unnamed.MessageLite;

public class InvalidProtocolBufferException extends IOException {

    private MessageLite unfinishedMessage;

    public InvalidProtocolBufferException(String description) {
        super(description);
    }

    public InvalidProtocolBufferException setUnfinishedMessage(MessageLite unfinishedMessage) {
        this.unfinishedMessage = unfinishedMessage;
        return this;
    }

    /** The fields read before the error, or null. */
    public MessageLite getUnfinishedMessage() {
        return unfinishedMessage;
    }
}
