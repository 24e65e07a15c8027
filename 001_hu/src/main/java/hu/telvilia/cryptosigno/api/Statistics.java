/*
 * Declares the statistics of one transfer as abstract accessors: text that names and describes it,
 * byte and operation counters, an error count, a size, and the start, end, elapsed and paused
 * times. Only the contract is fixed here, and subclasses hold the values.
 */
package hu.telvilia.cryptosigno.api;

/**
 * The statistics of a transfer: what it is, how much was read and written, how often, with how
 * many errors, and when.
 */
public abstract class Statistics {
    public abstract String getTitle();
    public abstract void setTitle(String title);
    public abstract String getSummary();
    public abstract void setSummary(String summary);
    public abstract String getSource();
    public abstract void setSource(String source);
    public abstract long getPausedTime();
    public abstract void setPausedTime(long time);
    public abstract long getBytesRead();
    /**
     * Reads come in as int increments added to a long total, so the total can pass the int range;
     * the written total is set as a whole instead.
     */
    public abstract void addBytesRead(int bytesRead);
    public abstract long getBytesWritten();
    public abstract void setBytesWritten(long bytesWritten);
    public abstract long getReadCount();
    public abstract void addReadCount(int readCount);
    public abstract long getWriteCount();
    public abstract void setWriteCount(long writeCount);
    public abstract long getErrorCount();
    public abstract void addErrorCount(int errorCount);
    public abstract long getSize();
    public abstract void setSize(long size);
    /**
     * An int form of setSize, for callers that hold the size as an int.
     */
    public abstract void setSizeFromInt(int size);
    public abstract void resetTimes();
    public abstract void markEnd();
    public abstract long getElapsed();
    public abstract long getStartTime();
    public abstract long getEndTime();
}
