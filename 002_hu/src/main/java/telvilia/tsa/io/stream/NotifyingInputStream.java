/*
 * Wraps a stream and, when the underlying stream first returns -1 from either read method, marks
 * it ended and calls onEof on every EofListener added through addListener, in the order added;
 * later reads return -1 without touching the underlying stream.
 */
package telvilia.tsa.io.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import telvilia.tsa.util.EofListener;

/** Implements an InputStream that notifies attached listener when EOS is reached. */

public class NotifyingInputStream extends FilterInputStream {
	
	boolean atEnd;
	Vector listeners;
	
	public NotifyingInputStream(InputStream in) {
		super(in);
		atEnd=false;
		listeners=new Vector();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (atEnd) return -1;
		int res=in.read(b,off,len);
		if (res==-1){
			atEnd=true;
			fireEnd();
		}
		return res;
	}

	@Override
	public int read() throws IOException {
		if (atEnd) return -1;
		int res=in.read();
		if (res==-1){
			atEnd=true;
			fireEnd();
		}
		return res;
	}

	/**
	 * An IOException from a listener stops the loop, so later listeners are skipped and the
	 * exception leaves read; atEnd is already true, so the next read returns -1 without notifying
	 * again.
	 */
	private void fireEnd() throws IOException {
		for (Enumeration e=listeners.elements();e.hasMoreElements();)
			((EofListener) e.nextElement()).onEof();
	}
	
	public void addListener(EofListener el){
		listeners.addElement(el);
	}
	
}
