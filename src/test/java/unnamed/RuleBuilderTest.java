/*
 * Tests RuleBuilder on Serving.Rule: parsing the protobuf wire form through a CodedInput, merging
 * rules, and when built rules share or copy their lists. Input bytes come from protobuf-java's
 * CodedOutputStream. Field numbers 1 to 10 fill the ten lists in declaration order, from
 * positivePredicate_ to removeMacroRuleName_, and any other number goes to unknownFields in wire
 * form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.analytics.containertag.proto.Serving;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.tagmanager.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RuleBuilder: parsing, appending merges, and copy-on-change of the lists it shares. */
@RunWith(RobolectricTestRunner.class)
public class RuleBuilderTest {

	/** Wire bytes of (field number, int value) pairs, one value a tag. */
	private static byte[] wire(int... fieldsAndValues) throws IOException {
		// fieldsAndValues holds field, value pairs; for example, wire(1, 7, 4, 8) writes 7 to
		// field 1 and 8 to field 4, each as its own varint record.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			out.writeInt32(fieldsAndValues[i], fieldsAndValues[i + 1]);
		// CodedOutputStream buffers its writes, so without flush the byte array could be short.
		out.flush();
		return bytes.toByteArray();
	}

	private static Serving.Rule parse(byte[] bytes) throws IOException {
		return RuleBuilder.newBuilder().mergeFrom(new CodedInput(bytes), new ExtensionRegistry()).build();
	}

	@Test
	public void parsesTheWireForm() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeInt32(1, 4);
		// A repeated field given twice appends, so field 1 reads as [4, 5].
		out.writeInt32(1, 5);
		// field 3 packed: two values in one length-delimited record
		out.writeUInt32NoTag(3 << 3 | 2);
		// The length is 2 bytes, because 6 and 7 each fit in one varint byte.
		out.writeUInt32NoTag(2);
		out.writeInt32NoTag(6);
		out.writeInt32NoTag(7);
		// -1 as an int32 is written as a ten-byte varint and lands in field 10.
		out.writeInt32(10, -1);
		out.writeInt32(20, 9);
		out.flush();

		Serving.Rule rule = parse(bytes.toByteArray());
		assertEquals(Arrays.asList(4, 5), rule.positivePredicate_);
		assertEquals(Arrays.asList(6, 7), rule.addTag_);
		assertEquals(Arrays.asList(-1), rule.removeMacroRuleName_);
		// An absent field reads as an empty list, not null.
		assertEquals(Arrays.asList(), rule.negativePredicate_);
		// Field 20 is outside 1 to 10, so it is kept byte for byte as written.
		assertEquals(ByteString.copyFrom(wire(20, 9)), rule.unknownFields);
	}

	@Test
	public void keepsWhatWasReadBeforeAParseError() throws IOException {
		byte[] good = wire(1, 7, 4, 8);
		// a tag for field 2 whose value is cut off
		byte[] bytes = Arrays.copyOf(good, good.length + 2);
		// 2 << 3 is a varint tag for field 2, and 0x80 has its continuation bit set with no byte
		// after it, so reading the value runs off the end.
		bytes[good.length] = 2 << 3;
		bytes[good.length + 1] = (byte) 0x80;

		RuleBuilder builder = RuleBuilder.newBuilder();
		try {
			builder.mergeFrom(new CodedInput(bytes), new ExtensionRegistry());
			fail("truncated input parsed");
		} catch (InvalidProtocolBufferException expected) {
		}
		Serving.Rule rule = builder.build();
		// Fields 1 and 4 were read before the error and stay in the builder.
		assertEquals(Arrays.asList(7), rule.positivePredicate_);
		assertEquals(Arrays.asList(8), rule.removeTag_);
	}

	@Test
	public void mergeAppendsListsAndUnknownFields() throws IOException {
		// a has field 1 = 1, 2, field 7 = 5 and unknown field 20; b has field 1 = 3, field 8 = 6
		// and unknown field 21.
		Serving.Rule a = parse(wire(1, 1, 1, 2, 7, 5, 20, 1));
		Serving.Rule b = parse(wire(1, 3, 8, 6, 21, 2));

		Serving.Rule merged = RuleBuilder.newBuilder().mergeFrom(a).mergeFrom(b).build();
		assertEquals(Arrays.asList(1, 2, 3), merged.positivePredicate_);
		assertEquals(Arrays.asList(5), merged.addMacro_);
		assertEquals(Arrays.asList(6), merged.removeMacro_);
		// Unknown fields are joined in merge order, a's first.
		assertEquals(ByteString.copyFrom(wire(20, 1, 21, 2)), merged.unknownFields);
		// merging the default instance changes nothing
		assertEquals(merged.positivePredicate_,
				RuleBuilder.newBuilder().mergeFrom(merged).mergeFrom(Serving.Rule.getDefaultInstance()).build().positivePredicate_);
	}

	@Test
	public void adoptsAnotherRulesListAndCopiesItOnlyWhenChanged() throws IOException {
		Serving.Rule a = parse(wire(1, 1, 1, 2));
		Serving.Rule b = parse(wire(1, 3));

		RuleBuilder builder = RuleBuilder.newBuilder().mergeFrom(a);
		// After merging one rule, the builder hands out a's own list object rather than a copy.
		Serving.Rule adopted = builder.buildPartial();
		assertSame(a.positivePredicate_, adopted.positivePredicate_);

		// Appending b copies the shared list first, so a and adopted keep [1, 2].
		Serving.Rule changed = builder.mergeFrom(b).build();
		assertEquals(Arrays.asList(1, 2, 3), changed.positivePredicate_);
		assertNotSame(a.positivePredicate_, changed.positivePredicate_);
		assertEquals(Arrays.asList(1, 2), a.positivePredicate_);
		assertEquals(Arrays.asList(1, 2), adopted.positivePredicate_);
	}

	@Test
	public void cloneAndOriginalChangeIndependently() throws IOException {
		RuleBuilder builder = RuleBuilder.newBuilder().mergeFrom(parse(wire(2, 1)));
		RuleBuilder clone = builder.clone();

		// Each builder appends only to its own list, so the two results differ after the first
		// value.
		clone.mergeFrom(parse(wire(2, 2)));
		builder.mergeFrom(parse(wire(2, 3)));
		assertEquals(Arrays.asList(1, 3), builder.build().negativePredicate_);
		assertEquals(Arrays.asList(1, 2), clone.build().negativePredicate_);
	}
}
