package com.velbetec.j2me.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The streams are copied from a source stream to a destination stream. The start of the copy operation might result in the waiting for stream data from the source stream. The copy operation blocks until the end of stream or an interrupt request is reached. */
public class StreamCopier
{
    /** Is the copy process stopped? */
    private volatile boolean m_fStopped = false;
	/** Buffer size */
	private int m_iBufferSize = 1024;
	/** Should the destination stream be flushed after each write */
	private boolean m_fFlushAfterSize = false;

	/** Constructor with standard buffer size */
	public StreamCopier()
	{
		this(1024);
	}
	/** Constructor with given buffersize, flushing must be done manually */
	public StreamCopier(int prBufferSize)
	{
		this(prBufferSize, false);
	}
	/** Constructor with given buffer size and flush after each write option */
	public StreamCopier(int prBufferSize, boolean prFlushAfterSize)
	{
		// Zero or negative sizes are ignored and the 1024 default stays.
		if( prBufferSize > 0 )
		{
			m_iBufferSize = prBufferSize;
		}
		m_fFlushAfterSize = prFlushAfterSize;
	}

	/** Copies all data from the source stream <code>prSourceStream</code> to the destination stream <code>prTargetStream</code>. The source stream is first read to the internal stream buffer. The internal stream buffer is then written to the destination stream.
	@param prSourceStream Source stream for the copy operation.
	@param prTargetStream Destination stream for the copy operation.
	@return The number of copied bytes. */
    public long copy(InputStream prSourceStream, OutputStream prTargetStream) throws IOException
    {
		// unlimited
		return copy(prSourceStream, prTargetStream, Long.MAX_VALUE);
	}

	/**
	 * Copies until end of stream, an interrupt, or prMaxBytes copied; returns the byte count
	 * actually written.
	 */
	public long copy(InputStream prSourceStream, OutputStream prTargetStream, long prMaxBytes) throws IOException
    {
        int liSize;
		int liBytesToRead = m_iBufferSize;
        long loCopiedBytes = 0;
        byte[] lpBuffer = new byte[liBytesToRead];
        // An interrupt of an earlier copy does not stop this one.
        m_fStopped = false;

        do {
			// Shrinks the final read so no more than prMaxBytes is requested, e.g. max 2500 with a
			// 1024 buffer reads 1024, 1024, then 452.
			if( prMaxBytes - loCopiedBytes < liBytesToRead )
			{
				liBytesToRead = (int)(prMaxBytes - loCopiedBytes);
			}
            liSize = prSourceStream.read(lpBuffer, 0, liBytesToRead);
			if( liSize > 0 )
			{
				// Guard against a stream returning more than asked; the written length is clipped
				// to the remaining limit.
				if( loCopiedBytes + liSize > prMaxBytes )
				{
					liSize = (int)(prMaxBytes - loCopiedBytes);
				}
				prTargetStream.write(lpBuffer, 0, liSize);
				if( m_fFlushAfterSize )
				{
					prTargetStream.flush();
				}
			}
			if( liSize > 0 )
			{
				loCopiedBytes += liSize;
			}
        } while (liSize != -1 && !m_fStopped && loCopiedBytes < prMaxBytes);
        return loCopiedBytes;
    }

    /** Interrupt for a running copy operation. */
    public void interruptCopy()
    {
        // Takes effect after the current read and write complete.
        m_fStopped = true;
    }
}
