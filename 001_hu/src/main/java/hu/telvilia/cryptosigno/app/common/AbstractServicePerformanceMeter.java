package hu.telvilia.cryptosigno.app.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Measures a service: runs its task over and over in MeterWorker threads, counts the runs, the
 * errors and the time, and reports at its interval through a PerformanceReporter.
 */
public abstract class AbstractServicePerformanceMeter {

  static Log log = LogFactory.getLog(AbstractServicePerformanceMeter.class);

  /** The window of the measurement (-1: none); outside it the workers wait. */
  long startTime = -1;
  long stopTime = -1;
  /** The pause between two runs of a worker, ms. */
  long delay = 0;

  private final String name;
  private final long reportInterval;
  private final List<MeterWorker> workers = new ArrayList<MeterWorker>();
  private final Object lock = new Object();
  private boolean running;
  private Thread reporter;

  protected AbstractServicePerformanceMeter(String name, long reportInterval, long delay) {
    this.name = name;
    this.reportInterval = reportInterval;
    this.delay = delay;
  }

  /** The task a worker runs; one per worker. */
  protected abstract Runnable createTask();

  /** Where a report goes. */
  protected abstract void writeReport(String source, StringBuffer out, List report);

  public String getName() {
    return name;
  }

  public long getReportInterval() {
    return reportInterval;
  }

  static String threadNameSuffix() {
    return " " + Thread.currentThread().getId();
  }

  Object getLock() {
    return lock;
  }

  boolean isRunning() {
    return running;
  }

  /** Starts the workers and the reporter. */
  public void start(int workerCount) {
    synchronized (lock) {
      running = true;
    }
    for (int i = 0; i < workerCount; i++) {
      MeterWorker worker = new MeterWorker(this, createTask());
      workers.add(worker);
      worker.start();
    }
    reporter = new Thread(new PerformanceReporter(this), name + " reporter");
    reporter.start();
  }

  /** Stops the workers and the reporter, and waits for them. */
  public void stop() throws InterruptedException {
    for (MeterWorker worker : workers) {
      worker.stop();
    }
    synchronized (lock) {
      running = false;
    }
    reporter.join();
  }

  /** The counts of the workers: runs, errors, total run time in ms; also written to out. */
  List createReport(StringBuffer out) {
    long runs = 0, errors = 0, time = 0;
    for (MeterWorker worker : workers) {
      runs += worker.getRunCount();
      errors += worker.getErrorCount();
      time += worker.getTotalRunTime();
    }
    List<Long> report = new ArrayList<Long>();
    report.add(runs);
    report.add(errors);
    report.add(time);
    out.append(name).append(": ").append(runs).append(" / ").append(errors).append(" / ").append(time).append(" ms");
    return report;
  }

}
