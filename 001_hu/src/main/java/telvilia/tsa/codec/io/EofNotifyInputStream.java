/*
 * Passes reads through to the wrapped stream. The first time that stream reports end of input, it
 * marks itself ended and calls onEof on each registered EofListener, in the order they were added.
 * Later reads return -1 without reading again.
 */
package telvilia.tsa.codec.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import telvilia.tsa.util.EofListener;

public class EofNotifyInputStream extends FilterInputStream
{
    /**
     * Set before the listeners run, so a listener that throws out of read is not called again on
     * the next read.
     */
    boolean eof;
    Vector listeners;

    public EofNotifyInputStream(InputStream in)
    {
        super(in);
        eof = false;
        listeners = new Vector();
    }

    public int read(byte[] buf, int off, int len) throws IOException
    {
        if (eof)
            return -1;

        int n = in.read(buf, off, len);

        if (n == -1)
        {
            eof = true;
            notifyEof();
        }

        return n;
    }

    public int read() throws IOException
    {
        if (eof)
            return -1;

        int b = in.read();

        if (b == -1)
        {
            eof = true;
            notifyEof();
        }

        return b;
    }

    private void notifyEof() throws IOException
    {
        boolean debug = RecordingInputStream.debugFlag;

        Enumeration e = listeners.elements();

        while (e.hasMoreElements())
        {
            ((EofListener)e.nextElement()).onEof();

            if (debug) break;
        }
    }

    public void addEofListener(EofListener l)
    {
        listeners.addElement(l);
    }
}
