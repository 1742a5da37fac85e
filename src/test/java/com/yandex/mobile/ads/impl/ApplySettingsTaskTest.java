/*
 * Runs ApplySettingsTask directly against a MultiplexedConnection whose writer goes to a test
 * stream, with one stream registered under id 3. Each apply executes the task once, requires -1
 * from execute, and then waits for the connection's listener to report the applied settings. The
 * tests compare merging and replacing peer settings and check the effect on the stream's write
 * limit and the acknowledgement written out. They also check how the connection closes when that
 * write fails.
 */
package com.yandex.mobile.ads.impl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ApplySettingsTaskTest {
    /**
     * Filled by the connection's listener and drained by apply.
     */
    private final LinkedBlockingQueue<Settings> told = new LinkedBlockingQueue<>();
    /**
     * Starts with a write maximum of 65535, the value a reset window returns to.
     */
    private final Stream stream = new Stream(3, 65535);

    private MultiplexedConnection connect(OutputStream out) {
        MultiplexedConnection c = new MultiplexedConnection("c", new Writer(out), new TaskRunner(), (conn, s) -> told.add(s));
        c.getStreams().put(3, stream);
        return c;
    }

    private Settings apply(MultiplexedConnection c, boolean replace, Settings s) throws InterruptedException {
        assertEquals(-1L, new ApplySettingsTask("apply", true, c.new ReaderCallback(), replace, s).execute());
        // poll waits up to 5 seconds and returns null if the listener reported nothing.
        return told.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void appliesAndAcknowledgesPeerSettings() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MultiplexedConnection c = connect(out);
        // Setting id 4 is the initial window size: 100000 reaches both the peer settings and the
        // stream's write maximum, and the acknowledgement bytes go to out.
        Settings applied = apply(c, false, new Settings().set(4, 100000));
        assertSame(c.getPeerSettings(), applied);
        assertEquals(100000, applied.getInitialWindowSize());
        assertEquals(100000, stream.getWriteBytesMaximum());
        assertArrayEquals(new byte[] {0, 0, 0, 4, 1, 0, 0, 0, 0}, out.toByteArray());
        assertNull(c.getCloseCode());
    }

    @Test
    public void mergeKeepsOldValuesReplaceResetsThem() throws Exception {
        MultiplexedConnection c = connect(new ByteArrayOutputStream());
        apply(c, false, new Settings().set(4, 100000));
        // Merging an unrelated setting keeps the earlier window of 100000.
        apply(c, false, new Settings().set(5, 20000));
        assertEquals(100000, c.getPeerSettings().getInitialWindowSize());
        assertEquals(100000, stream.getWriteBytesMaximum());
        Settings replaced = new Settings().set(5, 20000);
        // Replacing with settings that lack id 4 resets the window and the stream to 65535, and
        // the passed object itself becomes the peer settings.
        assertSame(replaced, apply(c, true, replaced));
        assertEquals(65535, c.getPeerSettings().getInitialWindowSize());
        assertEquals(65535, stream.getWriteBytesMaximum());
    }

    @Test
    public void failedAckClosesConnectionWithProtocolError() throws Exception {
        IOException broken = new IOException("broken pipe");
        // Every write throws, so sending the acknowledgement fails. The listener still reports,
        // and the stream keeps the 70000 applied before the write, but it gets the error code and
        // the same exception and is removed.
        MultiplexedConnection c = connect(new OutputStream() {
            @Override public void write(int b) throws IOException { throw broken; }
        });
        assertNotNull(apply(c, false, new Settings().set(4, 70000)));
        assertEquals(ErrorCode.PROTOCOL_ERROR, c.getCloseCode());
        assertEquals(ErrorCode.PROTOCOL_ERROR, stream.getErrorCode());
        assertSame(broken, stream.getErrorException());
        assertTrue(c.getStreams().isEmpty());
        assertEquals(70000, stream.getWriteBytesMaximum());
    }
}
