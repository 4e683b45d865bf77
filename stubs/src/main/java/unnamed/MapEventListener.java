// Stands in for the tag manager protobuf's message-or-builder interface.
package unnamed;

public interface MapEventListener {

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
