package unnamed;

/**
 * Adds no members of its own; implementers only provide MessageLiteOrBuilder's methods.
 */
public interface RuleOrBuilder extends MessageLiteOrBuilder {

}
