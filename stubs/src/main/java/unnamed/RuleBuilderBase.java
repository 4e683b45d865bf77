// Stands in for the tag manager protobuf's lite message builder base: it keeps the builder's
// unknown fields in wire form.
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.UninitializedMessageException;
import com.google.tagmanager.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;

public abstract class RuleBuilderBase {

    private ByteString unknownFields = ByteString.EMPTY;

    public abstract MessageLite build();

    public abstract MessageLite buildPartial();

    public abstract RuleBuilderBase mergeFrom(GeneratedMessageLite other);

    public abstract RuleBuilderBase mergeFrom(CodedInput input, ExtensionRegistry extensionRegistry)
            throws IOException;

    public final ByteString getUnknownFields() {
        return unknownFields;
    }

    public final void setUnknownFields(ByteString unknownFields) {
        this.unknownFields = unknownFields;
    }

    /** The message declares no required fields, so none can be named as missing. */
    protected static UninitializedMessageException newUninitializedMessageException(MessageLite message) {
        return new UninitializedMessageException(Collections.<String>emptyList());
    }
}
