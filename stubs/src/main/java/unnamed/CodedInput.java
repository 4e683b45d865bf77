// Stands in for the tag manager protobuf's coded input: protobuf-java's CodedInputStream reads the
// wire form.
package unnamed;

import com.google.protobuf.CodedInputStream;

public final class CodedInput {

    private final CodedInputStream stream;

    public CodedInput(byte[] bytes) {
        stream = CodedInputStream.newInstance(bytes);
    }

    public CodedInputStream stream() {
        return stream;
    }
}
