// Stands in for the tag manager protobuf's extension registry; the Rule message has no extensions,
// so it holds none.
package unnamed;

public final class ExtensionRegistry {
}
