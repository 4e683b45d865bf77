// Stands in for the tag manager protobuf's message-or-builder interface.
package unnamed;

public interface MessageLiteOrBuilder {

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
