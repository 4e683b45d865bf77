/*
 * Accumulates ten integer lists for a Serving.Rule message, merges them from other messages or
 * from a parsed stream, and hands them to a new Serving.Rule in buildPartial. The lists are
 * copy-on-write: bitField0 records which lists the builder owns as its own ArrayList, and each
 * addAll in mergeFrom is preceded by an ensure...IsMutable call. mergeFrom adopts another
 * message's list by reference when its own is empty, and buildPartial freezes owned lists and
 * gives up ownership, so builders and built messages can share lists without writing into each
 * other's.
 */
package unnamed;

import com.google.analytics.containertag.proto.Serving;
import com.google.tagmanager.protobuf.GeneratedMessageLite;
import com.google.tagmanager.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builder for protobuf type {@code Rule} */
public final class RuleBuilder
        extends RuleBuilderBase
        implements RuleOrBuilder {

    // Each bit marks the matching list as a private mutable copy.
    private int bitField0;
    /**
     * Bit 0x1 guards this list; each following list takes the next bit, up to 0x200 for
     * removeMacroRuleName.
     */
    private List<Integer> positivePredicate;
    private List<Integer> negativePredicate;
    private List<Integer> addTag;
    private List<Integer> removeTag;
    private List<Integer> addTagRuleName;
    private List<Integer> removeTagRuleName;
    private List<Integer> addMacro;
    private List<Integer> removeMacro;
    private List<Integer> addMacroRuleName;
    private List<Integer> removeMacroRuleName;

    // Construct using create()
    private RuleBuilder() {
        // All ten lists start as the immutable empty list with bitField0 zero, marking none as
        // owned, so nothing is ever appended to Collections.emptyList().
        positivePredicate = Collections.emptyList();
        negativePredicate = Collections.emptyList();
        addTag = Collections.emptyList();
        removeTag = Collections.emptyList();
        addTagRuleName = Collections.emptyList();
        removeTagRuleName = Collections.emptyList();
        addMacro = Collections.emptyList();
        removeMacro = Collections.emptyList();
        addMacroRuleName = Collections.emptyList();
        removeMacroRuleName = Collections.emptyList();
        initialize();
    }

    /**
     * The only way to obtain a builder, since the constructor is private; each call returns a
     * fresh, empty one.
     */
    public static RuleBuilder newBuilder() {
        return create();
    }

    private void initialize() {
    }

    private static RuleBuilder create() {
        return new RuleBuilder();
    }

    /**
     * Copies the current list into a new ArrayList only while bit 0x1 is clear, so a list adopted
     * from another message or frozen by buildPartial is never changed in place; once the bit is
     * set, further calls do nothing. The other nine ensure methods follow the same pattern with
     * their own bit.
     */
    private void ensurePositivePredicateIsMutable() {
        if ((bitField0 & 0x00000001) != 0x00000001) {
            positivePredicate = new ArrayList<Integer>(positivePredicate);
            bitField0 |= 0x00000001;
        }
    }

    private void ensureNegativePredicateIsMutable() {
        if ((bitField0 & 0x00000002) != 0x00000002) {
            negativePredicate = new ArrayList<Integer>(negativePredicate);
            bitField0 |= 0x00000002;
        }
    }

    private void ensureAddTagIsMutable() {
        if ((bitField0 & 0x00000004) != 0x00000004) {
            addTag = new ArrayList<Integer>(addTag);
            bitField0 |= 0x00000004;
        }
    }

    private void ensureRemoveTagIsMutable() {
        if ((bitField0 & 0x00000008) != 0x00000008) {
            removeTag = new ArrayList<Integer>(removeTag);
            bitField0 |= 0x00000008;
        }
    }

    private void ensureAddTagRuleNameIsMutable() {
        if ((bitField0 & 0x00000010) != 0x00000010) {
            addTagRuleName = new ArrayList<Integer>(addTagRuleName);
            bitField0 |= 0x00000010;
        }
    }

    private void ensureRemoveTagRuleNameIsMutable() {
        if ((bitField0 & 0x00000020) != 0x00000020) {
            removeTagRuleName = new ArrayList<Integer>(removeTagRuleName);
            bitField0 |= 0x00000020;
        }
    }

    private void ensureAddMacroIsMutable() {
        if ((bitField0 & 0x00000040) != 0x00000040) {
            addMacro = new ArrayList<Integer>(addMacro);
            bitField0 |= 0x00000040;
        }
    }

    private void ensureRemoveMacroIsMutable() {
        if ((bitField0 & 0x00000080) != 0x00000080) {
            removeMacro = new ArrayList<Integer>(removeMacro);
            bitField0 |= 0x00000080;
        }
    }

    private void ensureAddMacroRuleNameIsMutable() {
        if ((bitField0 & 0x00000100) != 0x00000100) {
            addMacroRuleName = new ArrayList<Integer>(addMacroRuleName);
            bitField0 |= 0x00000100;
        }
    }

    private void ensureRemoveMacroRuleNameIsMutable() {
        if ((bitField0 & 0x00000200) != 0x00000200) {
            removeMacroRuleName = new ArrayList<Integer>(removeMacroRuleName);
            bitField0 |= 0x00000200;
        }
    }

    /**
     * Casts to Serving.Rule, so passing any other message type throws ClassCastException.
     */
    @Override
    public RuleBuilderBase mergeFrom(GeneratedMessageLite other) {
        return mergeFrom((Serving.Rule) other);
    }

    public RuleBuilder mergeFrom(Serving.Rule other) {
        // Merging the default instance, compared by identity, adds nothing, so the builder returns
        // at once without touching lists or unknown fields.
        if (other == Serving.Rule.getDefaultInstance()) {
            return this;
        }
        // For each list, an empty source is skipped; if this builder's list is empty it takes the
        // source list by reference and clears its bit to mark it shared; otherwise it makes its
        // own copy if needed and appends.
        if (!other.positivePredicate_.isEmpty()) {
            if (positivePredicate.isEmpty()) {
                positivePredicate = other.positivePredicate_;
                bitField0 = (bitField0 & ~0x00000001);
            } else {
                ensurePositivePredicateIsMutable();
                positivePredicate.addAll(other.positivePredicate_);
            }
        }
        if (!other.negativePredicate_.isEmpty()) {
            if (negativePredicate.isEmpty()) {
                negativePredicate = other.negativePredicate_;
                bitField0 = (bitField0 & ~0x00000002);
            } else {
                ensureNegativePredicateIsMutable();
                negativePredicate.addAll(other.negativePredicate_);
            }
        }
        // Example: with addTag empty, merging [3,5] adopts that list with bit 0x4 clear; merging
        // [7] next copies [3,5] into an ArrayList, sets 0x4 and appends, giving [3,5,7] while the
        // first message's list stays [3,5].
        if (!other.addTag_.isEmpty()) {
            if (addTag.isEmpty()) {
                addTag = other.addTag_;
                bitField0 = (bitField0 & ~0x00000004);
            } else {
                ensureAddTagIsMutable();
                addTag.addAll(other.addTag_);
            }
        }
        if (!other.removeTag_.isEmpty()) {
            if (removeTag.isEmpty()) {
                removeTag = other.removeTag_;
                bitField0 = (bitField0 & ~0x00000008);
            } else {
                ensureRemoveTagIsMutable();
                removeTag.addAll(other.removeTag_);
            }
        }
        if (!other.addTagRuleName_.isEmpty()) {
            if (addTagRuleName.isEmpty()) {
                addTagRuleName = other.addTagRuleName_;
                bitField0 = (bitField0 & ~0x00000010);
            } else {
                ensureAddTagRuleNameIsMutable();
                addTagRuleName.addAll(other.addTagRuleName_);
            }
        }
        if (!other.removeTagRuleName_.isEmpty()) {
            if (removeTagRuleName.isEmpty()) {
                removeTagRuleName = other.removeTagRuleName_;
                bitField0 = (bitField0 & ~0x00000020);
            } else {
                ensureRemoveTagRuleNameIsMutable();
                removeTagRuleName.addAll(other.removeTagRuleName_);
            }
        }
        if (!other.addMacro_.isEmpty()) {
            if (addMacro.isEmpty()) {
                addMacro = other.addMacro_;
                bitField0 = (bitField0 & ~0x00000040);
            } else {
                ensureAddMacroIsMutable();
                addMacro.addAll(other.addMacro_);
            }
        }
        if (!other.removeMacro_.isEmpty()) {
            if (removeMacro.isEmpty()) {
                removeMacro = other.removeMacro_;
                bitField0 = (bitField0 & ~0x00000080);
            } else {
                ensureRemoveMacroIsMutable();
                removeMacro.addAll(other.removeMacro_);
            }
        }
        if (!other.addMacroRuleName_.isEmpty()) {
            if (addMacroRuleName.isEmpty()) {
                addMacroRuleName = other.addMacroRuleName_;
                bitField0 = (bitField0 & ~0x00000100);
            } else {
                ensureAddMacroRuleNameIsMutable();
                addMacroRuleName.addAll(other.addMacroRuleName_);
            }
        }
        if (!other.removeMacroRuleName_.isEmpty()) {
            if (removeMacroRuleName.isEmpty()) {
                removeMacroRuleName = other.removeMacroRuleName_;
                bitField0 = (bitField0 & ~0x00000200);
            } else {
                ensureRemoveMacroRuleNameIsMutable();
                removeMacroRuleName.addAll(other.removeMacroRuleName_);
            }
        }
        // Unknown fields of the merged message are appended after the ones this builder already
        // holds.
        setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public RuleBuilder mergeFrom(
            CodedInput input,
            ExtensionRegistry extensionRegistry)
            throws IOException {
        // Parse errors still merge what was read: the catch pulls the partly parsed message out of
        // the exception before rethrowing, and the finally block merges it, so fields read before
        // the error stay in this builder even though the caller sees the exception.
        Serving.Rule parsedMessage = null;
        try {
            parsedMessage = Serving.Rule.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Serving.Rule) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Always reports true, so this builder never treats its own state as missing required fields.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Serving.Rule getDefaultInstanceForType() {
        return Serving.Rule.getDefaultInstance();
    }

    @Override
    public Serving.Rule build() {
        // Throws, through newUninitializedMessageException, only when the built message reports
        // itself uninitialized; buildPartial skips that check.
        Serving.Rule result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public RuleBuilder clone() {
        // buildPartial freezes this builder's owned lists and clears their bits, and the new
        // builder then adopts those same lists as shared, so after cloning both builders copy
        // before their next append and neither sees the other's changes.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Serving.Rule buildPartial() {
        // For each list whose bit is set, the builder's own ArrayList is wrapped as unmodifiable
        // and the bit cleared before the message takes it, so message and builder share one
        // read-only list and a later merge into the builder copies it first; a list with its bit
        // clear is already shared and is handed over as is.
        Serving.Rule result = new Serving.Rule(this, null);
        int bitField0_ = bitField0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            positivePredicate = Collections.unmodifiableList(positivePredicate);
            bitField0 = (bitField0 & ~0x00000001);
        }
        result.positivePredicate_ = positivePredicate;
        if ((bitField0 & 0x00000002) == 0x00000002) {
            negativePredicate = Collections.unmodifiableList(negativePredicate);
            bitField0 = (bitField0 & ~0x00000002);
        }
        result.negativePredicate_ = negativePredicate;
        if ((bitField0 & 0x00000004) == 0x00000004) {
            addTag = Collections.unmodifiableList(addTag);
            bitField0 = (bitField0 & ~0x00000004);
        }
        result.addTag_ = addTag;
        if ((bitField0 & 0x00000008) == 0x00000008) {
            removeTag = Collections.unmodifiableList(removeTag);
            bitField0 = (bitField0 & ~0x00000008);
        }
        result.removeTag_ = removeTag;
        if ((bitField0 & 0x00000010) == 0x00000010) {
            addTagRuleName = Collections.unmodifiableList(addTagRuleName);
            bitField0 = (bitField0 & ~0x00000010);
        }
        result.addTagRuleName_ = addTagRuleName;
        if ((bitField0 & 0x00000020) == 0x00000020) {
            removeTagRuleName = Collections.unmodifiableList(removeTagRuleName);
            bitField0 = (bitField0 & ~0x00000020);
        }
        result.removeTagRuleName_ = removeTagRuleName;
        if ((bitField0 & 0x00000040) == 0x00000040) {
            addMacro = Collections.unmodifiableList(addMacro);
            bitField0 = (bitField0 & ~0x00000040);
        }
        result.addMacro_ = addMacro;
        if ((bitField0 & 0x00000080) == 0x00000080) {
            removeMacro = Collections.unmodifiableList(removeMacro);
            bitField0 = (bitField0 & ~0x00000080);
        }
        result.removeMacro_ = removeMacro;
        if ((bitField0 & 0x00000100) == 0x00000100) {
            addMacroRuleName = Collections.unmodifiableList(addMacroRuleName);
            bitField0 = (bitField0 & ~0x00000100);
        }
        result.addMacroRuleName_ = addMacroRuleName;
        if ((bitField0 & 0x00000200) == 0x00000200) {
            removeMacroRuleName = Collections.unmodifiableList(removeMacroRuleName);
            bitField0 = (bitField0 & ~0x00000200);
        }
        result.removeMacroRuleName_ = removeMacroRuleName;
        return result;
    }
}
