/*
 * Decodes one binary splice info section into at most one splice command wrapped in Metadata.
 * decode first keeps a TimestampAdjuster in step with the buffer's subsample offset. It then reads
 * the PTS adjustment, command length and command type with a bit reader. Next it positions a byte
 * reader at the command body and passes that reader to the parser for the type.
 */
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.nio.ByteBuffer;

/** Decodes splice info sections and produces splice commands. */
@Deprecated
public final class SpliceInfoDecoder extends SimpleMetadataDecoder {

  /**
   * Codes compared against the 8-bit command type read in decode.
   */
  private static final int TYPE_SPLICE_NULL = 0x00;
  private static final int TYPE_SPLICE_SCHEDULE = 0x04;
  private static final int TYPE_SPLICE_INSERT = 0x05;
  private static final int TYPE_TIME_SIGNAL = 0x06;
  private static final int TYPE_PRIVATE_COMMAND = 0xFF;

  /**
   * Both readers cover the same section bytes: the bit reader handles header fields and the byte
   * reader handles command bodies.
   */
  private final ParsableByteArray sectionData;
  private final ParsableBitArray sectionBitArray;

  private TimestampAdjuster timestampAdjuster;

  public SpliceInfoDecoder() {
    sectionData = new ParsableByteArray();
    sectionBitArray = new ParsableBitArray();
  }

  @SuppressWarnings("ByteBufferBackingArray")
  @Override
  protected Metadata decode(MetadataInputBuffer buffer, ByteBuffer inputBuffer) {
    // The adjuster is rebuilt when none exists yet or when the subsample offset has changed, and
    // it is seeded from this buffer's timestamps.
    if (timestampAdjuster == null || buffer.subsampleOffsetUs != timestampAdjuster.getTimestampOffsetUs()) {
      timestampAdjuster = new TimestampAdjuster(buffer.timeUs);
      timestampAdjuster.adjustSampleTimestamp(buffer.timeUs - buffer.subsampleOffsetUs);
    }
    byte[] data = inputBuffer.array();
    int size = inputBuffer.limit();
    sectionData.reset(data,size);
    sectionBitArray.reset(data,size);
    // Skip the section header bits that precede the 33-bit PTS adjustment.
    sectionBitArray.skipBits(39);
    long ptsAdjustment = sectionBitArray.readBits(1);
    // Builds a 33-bit value: the single high bit is shifted left by 32 and ORed with the low 32
    // bits.
    ptsAdjustment = (ptsAdjustment << 32) | sectionBitArray.readBitsToLong(32);
    // Skip the bits that precede splice_command_length.
    sectionBitArray.skipBits(20);
    int spliceCommandLength = sectionBitArray.readBits(12);
    int spliceCommandType = sectionBitArray.readBits(8);

    SpliceCommand command = null;
    // The header consumes 39 + 1 + 32 + 20 + 12 + 8 = 112 bits, which is 14 bytes, so the byte
    // reader lands at the start of the command body.
    sectionData.skipBytes(14);
    switch (spliceCommandType) {
      case TYPE_SPLICE_NULL:
        command = new SpliceNullCommand();
        break;
      case TYPE_SPLICE_SCHEDULE:
        command = SpliceScheduleCommand.parseFromSection(sectionData);
        break;
      case TYPE_SPLICE_INSERT:
        command = SpliceInsertCommand.parseFromSection(sectionData, ptsAdjustment, timestampAdjuster);
        break;
      case TYPE_TIME_SIGNAL:
        command = TimeSignalCommand.parseFromSection(sectionData, ptsAdjustment, timestampAdjuster);
        break;
      case TYPE_PRIVATE_COMMAND:
        command = PrivateCommand.parseFromSection(sectionData, spliceCommandLength, ptsAdjustment);
        break;
      default:
        break;
    }

    // A null command, which comes from an unknown type, yields an empty Metadata.
    return command == null ? new Metadata() : new Metadata(new Metadata.Entry[] {command});
  }

}
