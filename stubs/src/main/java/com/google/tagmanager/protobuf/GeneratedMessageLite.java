// Stands in for the tag manager's repackaged protobuf base of generated lite messages.
package com.google.tagmanager.protobuf;

import unnamed.MessageLite;

public abstract class GeneratedMessageLite implements MessageLite {
}
