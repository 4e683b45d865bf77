// Stands in for the tag manager protobuf's lite message interface.
package unnamed;

public interface MessageLite extends MessageLiteOrBuilder {
}
