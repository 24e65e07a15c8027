/*
 * Keeps the counters and timing of one transfer: descriptive text, expected size, byte and
 * operation counts, errors and paused time. Bytes read, read count and error count accumulate
 * through the add methods. Bytes written, write count and size are replaced through setters.
 * Timing starts at construction and ends at markEnd, and getElapsed reports their difference.
 */
package hu.telvilia.cryptosigno.api.a2;

public class TransferStatistics extends hu.telvilia.cryptosigno.api.Statistics {

    String title;
    String summary;
    String source;
    long size, pausedTime;
    long bytesRead, bytesWritten;
    long readCount, writeCount, errorCount;
    long startTime, endTime;

    /**
     * Each string is copied with new String, so a null argument throws NullPointerException.
     * startTime is the construction moment, and endTime stays 0 until markEnd or resetTimes.
     */
    public TransferStatistics(String title, String summary, String source, long size) {
        this.title = new String(title);
        this.summary = new String(summary);
        this.source = new String(source);
        this.size = size;
        pausedTime = 0L;
        bytesRead = 0L;
        bytesWritten = 0L;
        readCount = 0L;
        writeCount = 0L;
        errorCount = 0L;
        startTime = System.currentTimeMillis();
        endTime = 0L;
    }

    public TransferStatistics() {
        this("", "", "", 0L);
    }

    /**
     * Copies every value from another Statistics, including its start and end times. The copy
     * therefore keeps the source's elapsed time rather than restarting the clock.
     */
    public TransferStatistics(hu.telvilia.cryptosigno.api.Statistics stat) {
        this.title = new String(stat.getTitle());
        this.summary = new String(stat.getSummary());
        this.source = new String(stat.getSource());
        this.size = stat.getSize();
        pausedTime = stat.getPausedTime();
        bytesRead = stat.getBytesRead();
        bytesWritten = stat.getBytesWritten();
        readCount = stat.getReadCount();
        writeCount = stat.getWriteCount();
        errorCount = stat.getErrorCount();
        startTime = stat.getStartTime();
        endTime = stat.getEndTime();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        // Unlike the constructors, setters store the reference as given, so null is accepted here.
        this.title = title;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public long getPausedTime() {
        return this.pausedTime;
    }

    @Override
    public void setPausedTime(long time) {
        this.pausedTime = time;
    }

    @Override
    public long getBytesRead() {
        return this.bytesRead;
    }

    @Override
    public void addBytesRead(int bytesRead) {
        this.bytesRead += bytesRead;
    }

    @Override
    public long getBytesWritten() {
        return this.bytesWritten;
    }

    @Override
    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    @Override
    public long getReadCount() {
        return this.readCount;
    }

    @Override
    public void addReadCount(int readCount) {
        this.readCount += readCount;
    }

    @Override
    public long getWriteCount() {
        return this.writeCount;
    }

    @Override
    public void setWriteCount(long writeCount) {
        this.writeCount = writeCount;
    }

    @Override
    public long getErrorCount() {
        return this.errorCount;
    }

    @Override
    public void addErrorCount(int errorCount) {
        this.errorCount += errorCount;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void setSizeFromInt(int size) {
        this.size = (long)size;
    }

    @Override
    public void resetTimes() {
        // The two clock reads are separate, so endTime may land slightly after startTime and
        // getElapsed then returns a small value rather than exactly zero.
        this.startTime = System.currentTimeMillis();
        this.endTime = System.currentTimeMillis();
    }

    @Override
    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }

    @Override
    public long getElapsed() {
        // Before markEnd, endTime is 0, so the result is negative: a start of 1000 gives -1000.
        // Paused time is not subtracted.
        return this.endTime - this.startTime;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public long getEndTime() {
        return this.endTime;
    }
}
