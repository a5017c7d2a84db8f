/*
 * Builds SCTE-35 splice_info_section bytes bit by bit and feeds them to SpliceInfoDecoder,
 * checking the command it returns for each command type. Bits packs fields most significant bit
 * first. section() wraps a command in the header with a chosen PTS adjustment, and decode() passes
 * the bytes in with a chosen buffer time and subsample offset. Times are 90 kHz ticks, so an
 * expected microsecond position is the ticks plus the adjustment, times 1000000 / 90000.
 */
package com.google.android.exoplayer2.metadata.scte35;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class SpliceInfoDecoderTest {
    /**
     * 9000 ticks at 90 kHz is 0.1 s.
     */
    private static final long PTS_ADJUSTMENT = 9000;

    /**
     * Decodes within one test share this decoder, which the adjuster test relies on.
     */
    private final SpliceInfoDecoder decoder = new SpliceInfoDecoder();

    /** Writes values most significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current = 0;
        private int filled = 0;

        Bits put(long value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                // Each bit of value, from bit count-1 down to bit 0, is shifted into current; at
                // eight bits the byte is written and both counters reset.
                current = (current << 1) | (int) ((value >>> i) & 1);
                if (++filled == 8) {
                    out.write(current);
                    current = 0;
                    filled = 0;
                }
            }
            return this;
        }

        byte[] bytes() {
            // Only whole bytes are returned, so every builder here puts in a multiple of 8 bits.
            return out.toByteArray();
        }
    }

    /** A splice_info_section around the command, with the PTS adjustment above. */
    private static byte[] section(int commandType, byte[] command) {
        return section(commandType, command, PTS_ADJUSTMENT);
    }

    private static byte[] section(int commandType, byte[] command, long ptsAdjustment) {
        // The fields follow SCTE-35 order: table_id 0xFC, two flag bits, two bits of 3, a 12-bit
        // section_length, protocol_version, the encryption bits, the 33-bit pts_adjustment,
        // cw_index, tier 0xFFF, splice_command_length and splice_command_type. section_length
        // counts the 11 bytes after it, the command and 4 CRC bytes. The header is 112 bits, or 14
        // bytes.
        Bits bits = new Bits().put(0xFC, 8).put(0, 2).put(3, 2).put(11 + command.length + 4, 12).put(0, 8)
                .put(0, 7).put(ptsAdjustment, 33).put(0, 8).put(0xFFF, 12).put(command.length, 12).put(commandType, 8);
        byte[] header = bits.bytes();
        // The four trailing CRC_32 bytes stay zero.
        byte[] section = new byte[header.length + command.length + 4];
        System.arraycopy(header, 0, section, 0, header.length);
        System.arraycopy(command, 0, section, header.length, command.length);
        return section;
    }

    private Metadata decode(byte[] section, long timeUs, long subsampleOffsetUs) {
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.data = ByteBuffer.wrap(section);
        buffer.timeUs = timeUs;
        buffer.subsampleOffsetUs = subsampleOffsetUs;
        return decoder.decode(buffer);
    }

    private static byte[] spliceTime(long pts) {
        // time_specified_flag 1, six reserved bits and a 33-bit pts make 40 bits, or 5 bytes.
        return new Bits().put(1, 1).put(0x3F, 6).put(pts, 33).bytes();
    }

    private static byte[] spliceInsert() {
        // Event 0x12345678: not cancelled, out of network, program splice, duration present, not
        // immediate. Then a splice time of 90000 ticks, a break duration of 180000 ticks with
        // auto_return, program id 7, and avail 1 of 2. 160 bits, or 20 bytes, in all.
        Bits bits = new Bits().put(0x12345678L, 32).put(0, 1).put(0x7F, 7).put(1, 1).put(1, 1).put(1, 1).put(0, 1).put(0xF, 4)
                .put(1, 1).put(0x3F, 6).put(90000, 33)
                .put(1, 1).put(0x3F, 6).put(180000, 33)
                .put(7, 16).put(1, 8).put(2, 8);
        return bits.bytes();
    }

    @Test
    public void spliceInsertGivesItsEventAndThePlaybackPosition() {
        Metadata metadata = decode(section(0x05, spliceInsert()), 0, 0);
        SpliceInsertCommand command = (SpliceInsertCommand) metadata.get(0);
        assertEquals(0x12345678L, command.spliceEventId);
        assertFalse(command.spliceEventCancelIndicator);
        assertTrue(command.outOfNetworkIndicator);
        assertTrue(command.programSpliceFlag);
        assertFalse(command.spliceImmediateFlag);
        // 99000 ticks is 1.1 s. The break duration of 180000 ticks is 2 s, with no adjustment
        // added.
        assertEquals(90000 + PTS_ADJUSTMENT, command.programSplicePts);
        assertEquals(1100000, command.programSplicePlaybackPositionUs);
        assertTrue(command.autoReturn);
        assertEquals(2000000, command.breakDurationUs);
        assertEquals(7, command.uniqueProgramId);
        assertEquals(1, command.availNum);
        assertEquals(2, command.availsExpected);
    }

    @Test
    public void theAdjusterIsRebuiltWhenTheSubsampleOffsetChanges() {
        TimeSignalCommand first = (TimeSignalCommand) decode(section(0x06, spliceTime(180000)), 0, 0).get(0);
        // 180000 + 9000 ticks is 2.1 s.
        assertEquals(2100000, first.playbackPositionUs);
        // With buffer time and subsample offset both at 5 s, the pts is unchanged but the position
        // moves 5 s later: 2100000 + 5000000.
        TimeSignalCommand moved = (TimeSignalCommand) decode(section(0x06, spliceTime(180000)), 5000000, 5000000).get(0);
        assertEquals(180000 + PTS_ADJUSTMENT, moved.ptsTime);
        assertEquals(7100000, moved.playbackPositionUs);
    }

    @Test
    public void nullScheduleAndPrivateCommandsAreDecodedAndAnUnknownTypeGivesNothing() {
        assertTrue(decode(section(0x00, new byte[0]), 0, 0).get(0) instanceof SpliceNullCommand);

        // splice_count 1, then event 42: not cancelled, out of network, program splice, no
        // duration. Then utc_splice_time 1000, program id 3, and avail_num and avails_expected 0.
        byte[] schedule = new Bits().put(1, 8).put(42, 32).put(0, 1).put(0x7F, 7).put(1, 1).put(1, 1).put(0, 1).put(0x1F, 5)
                .put(1000, 32).put(3, 16).put(0, 8).put(0, 8).bytes();
        SpliceScheduleCommand scheduled = (SpliceScheduleCommand) decode(section(0x04, schedule), 0, 0).get(0);
        assertEquals(1, scheduled.events.size());
        assertEquals(42, scheduled.events.get(0).spliceEventId);
        assertTrue(scheduled.events.get(0).outOfNetworkIndicator);
        assertEquals(3, scheduled.events.get(0).uniqueProgramId);

        // A 32-bit identifier followed by three payload bytes, which the command keeps as they
        // are.
        byte[] privateCommand = new Bits().put(0x43554549L, 32).put(0x010203, 24).bytes();
        PrivateCommand command = (PrivateCommand) decode(section(0xFF, privateCommand), 0, 0).get(0);
        assertEquals(0x43554549L, command.identifier);
        assertEquals(PTS_ADJUSTMENT, command.ptsAdjustment);
        assertArrayEquals(new byte[]{1, 2, 3}, command.commandBytes);
        // An adjustment with bit 31 set is read as the unsigned 33-bit value.
        assertEquals(0x80000000L, ((PrivateCommand) decode(section(0xFF, privateCommand, 0x80000000L), 0, 0).get(0)).ptsAdjustment);

        // Command type 0x07 is not decoded, so the result holds no entries.
        assertEquals(0, decode(section(0x07, new byte[]{0, 0, 0, 0}), 0, 0).length());
    }
}
