// Stands in for the tag manager container's Serving protobuf file, of which only the Rule message is
// used: ten repeated int fields, read from the protobuf wire form through protobuf-java.
package com.google.analytics.containertag.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;
import com.google.tagmanager.protobuf.GeneratedMessageLite;
import com.google.tagmanager.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CodedInput;
import unnamed.ExtensionRegistry;
import unnamed.RuleBuilderBase;

public final class Serving {

    public static final class Rule extends GeneratedMessageLite {

        /** Reads a Rule; on a parse error the exception carries the fields read before it. */
        public static final class Parser {
            /**
             * Unlike a generated protobuf parser, this stub offers only parsePartialFrom and
             * ignores extensionRegistry. The generated one extends AbstractParser, so it also has
             * the parseFrom helpers, and it passes the registry on to the message constructor.
             */
            public Rule parsePartialFrom(CodedInput input, ExtensionRegistry extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Rule(input);
            }
        }

        public static final Parser PARSER = new Parser();

        private static final Rule defaultInstance = new Rule();

        // Field numbers 1 to 10, in this order. Each is sent packed or one value a tag.
        public List<Integer> positivePredicate_;
        public List<Integer> negativePredicate_;
        public List<Integer> addTag_;
        public List<Integer> removeTag_;
        public List<Integer> addTagRuleName_;
        public List<Integer> removeTagRuleName_;
        public List<Integer> addMacro_;
        public List<Integer> removeMacro_;
        public List<Integer> addMacroRuleName_;
        public List<Integer> removeMacroRuleName_;
        /** Fields of other numbers, kept in wire form. */
        public final ByteString unknownFields;

        private Rule() {
            positivePredicate_ = Collections.emptyList();
            negativePredicate_ = Collections.emptyList();
            addTag_ = Collections.emptyList();
            removeTag_ = Collections.emptyList();
            addTagRuleName_ = Collections.emptyList();
            removeTagRuleName_ = Collections.emptyList();
            addMacro_ = Collections.emptyList();
            removeMacro_ = Collections.emptyList();
            addMacroRuleName_ = Collections.emptyList();
            removeMacroRuleName_ = Collections.emptyList();
            unknownFields = ByteString.EMPTY;
        }

        /** Takes the builder's unknown fields; the builder then sets the lists. */
        public Rule(RuleBuilderBase builder, Void unused) {
            unknownFields = builder.getUnknownFields();
        }

        private Rule(CodedInput input) throws InvalidProtocolBufferException {
            List<List<Integer>> read = new ArrayList<List<Integer>>();
            for (int i = 0; i < 10; i++) {
                read.add(new ArrayList<Integer>());
            }
            UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
            CodedInputStream in = input.stream();
            try {
                boolean done = false;
                while (!done) {
                    int tag = in.readTag();
                    int number = WireFormat.getTagFieldNumber(tag);
                    int type = WireFormat.getTagWireType(tag);
                    if (tag == 0) {
                        done = true;
                    } else if (number >= 1 && number <= 10 && type == WireFormat.WIRETYPE_VARINT) {
                        read.get(number - 1).add(in.readInt32());
                    } else if (number >= 1 && number <= 10 && type == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                        int limit = in.pushLimit(in.readRawVarint32());
                        while (in.getBytesUntilLimit() > 0) {
                            read.get(number - 1).add(in.readInt32());
                        }
                        in.popLimit(limit);
                    } else if (!unknown.mergeFieldFrom(tag, in)) {
                        // An end-group tag with no group open ends the message.
                        done = true;
                    }
                }
            } catch (IOException e) {
                // This stub replaces every IOException with a new exception that keeps only the
                // message. That includes protobuf-java's own InvalidProtocolBufferException,
                // thrown by readTag or readInt32, so its cause and type are lost. Generated code
                // rethrows a parse error of its own exception type unchanged, except that it sets
                // the unfinished message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Whatever was read is kept, also when the parse failed.
                positivePredicate_ = Collections.unmodifiableList(read.get(0));
                negativePredicate_ = Collections.unmodifiableList(read.get(1));
                addTag_ = Collections.unmodifiableList(read.get(2));
                removeTag_ = Collections.unmodifiableList(read.get(3));
                addTagRuleName_ = Collections.unmodifiableList(read.get(4));
                removeTagRuleName_ = Collections.unmodifiableList(read.get(5));
                addMacro_ = Collections.unmodifiableList(read.get(6));
                removeMacro_ = Collections.unmodifiableList(read.get(7));
                addMacroRuleName_ = Collections.unmodifiableList(read.get(8));
                removeMacroRuleName_ = Collections.unmodifiableList(read.get(9));
                unknownFields = unknown.build().toByteString();
            }
        }

        public static Rule getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Rule getDefaultInstanceForType() {
            return defaultInstance;
        }

        /** No field is required. */
        @Override
        public boolean isInitialized() {
            return true;
        }
    }
}
