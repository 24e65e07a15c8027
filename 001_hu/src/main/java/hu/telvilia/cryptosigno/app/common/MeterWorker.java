/*
 * Runs a meter's task over and over on its own thread, counting completed runs, runtime exceptions
 * and total elapsed milliseconds. start resets the counters and launches a thread named from the
 * meter name and a suffix. run loops while that thread is still current and stop has not been
 * requested. stop sets the flag and polls until run clears the thread field on exit. The counters
 * change under lock and are read under it while the thread exists.
 */
package hu.telvilia.cryptosigno.app.common;

import telvilia.util.UTIL_;

/**
 * A mérő feladatát ismétlődően futtató munkaszál, amely a futások, hibák
 * számát és a teljes futási időt számolja.
 */
class MeterWorker implements Runnable {
  protected volatile boolean stopped;
  /**
   * Volatile so that stop, polling through isRunning, sees the null written when run ends.
   */
  private volatile Thread thread;
  protected long runCount;
  protected long errorCount;
  protected long totalRunTime;
  protected Runnable task;

  protected Object lock;
  final AbstractServicePerformanceMeter meter;
  
  public MeterWorker(AbstractServicePerformanceMeter meter, Runnable task) {
    this.meter = meter;
    lock = new Object();
    this.task = task;
  }

  public void start() {
    runCount = 0;
    errorCount = 0;
    totalRunTime = 0;

    stopped = false;

    StringBuffer sb = new StringBuffer();
    sb.append(meter.getName()); 
    sb.append("");
    sb.append(AbstractServicePerformanceMeter.threadNameSuffix());

    thread = new Thread(this, sb.toString());
    thread.start();
  }

  public void clearThread() {
    thread = null;
  }

  /**
   * Blocks, checking every millisecond, until run exits and clears thread. If the worker was never
   * started, thread is null and this returns after one sleep.
   */
  public synchronized void stop() {
    stopped = true;

    boolean isAlive = true;
    while (isAlive) {
      // Megvárjuk, amíg a szál leáll
      try {
        Thread.sleep(1L);
      } catch (InterruptedException e) {
        /* ignore */
      }
      isAlive = this.isRunning();
    }
  }

  public synchronized boolean isRunning() {
    return thread != null;
  }

  public void run() {
    Thread thisThread = Thread.currentThread();

    // Comparing against the field means that clearing or replacing thread makes an older loop
    // exit.
    while (thisThread == thread && !stopped) {
      try {
        long start = System.currentTimeMillis();

        // A mérési időszak lejárta után már nem futtatjuk a feladatot
        if (meter.startTime > -1 && meter.stopTime > -1 && start > meter.stopTime) {
          UTIL_.LittleSleep(100);
          continue;
        }

        task.run();
        long end = System.currentTimeMillis();

        synchronized (lock) {
          ++runCount;
          // Only runs that return normally count: a task that throws adds nothing to runCount or
          // totalRunTime.
          totalRunTime += (end - start);
        }

        if (stopped) {
          break;
        }

        if (thisThread != thread) {
          break;
        }

        if (meter.delay > 0) {
          try {
            Thread.sleep(meter.delay);
          } catch (InterruptedException e) {
            /* ignore */
          }
        }

      } catch (RuntimeException e) {
        AbstractServicePerformanceMeter.log.error(messages[1], e);
        synchronized (lock) {
          ++errorCount;
        }
      } catch (Throwable t) {
        AbstractServicePerformanceMeter.log.error(messages[0], t);
      }
    }

    clearThread();
  }

  /**
   * Reads under lock only while the thread exists. After the thread ends, the counters no longer
   * change.
   */
  public long getRunCount() {
    long result = 0;
    if (thread != null) {
      synchronized (lock) {
        result = runCount;
      }
    } else {
      result = runCount;
    }
    return result;
  }

  public long getErrorCount() {
    long result = 0;
    if (thread != null) {
      synchronized (lock) {
        result = errorCount;
      }
    } else {
      result = errorCount;
    }
    return result;
  }

  public long getTotalRunTime() {
    long result = 0;
    if (thread != null) {
      synchronized (lock) {
        result = totalRunTime;
      }
    } else {
      result = totalRunTime;
    }
    return result;
  }

  private static final String[] messages = new String[] {
      new String("").intern(),
      new String("").intern()
  };
}
