/*
 * Writes reports for a performance meter while it is running. Every 100 ms it checks
 * meter.isRunning under the meter's lock. When more than the report interval has passed since the
 * last report, it builds a new one with createReport and passes it to writeReport under this
 * class's name. The loop ends once the meter stops.
 */
package hu.telvilia.cryptosigno.app.common;

import java.util.List;

import telvilia.util.UTIL_;

class PerformanceReporter implements Runnable {
  final AbstractServicePerformanceMeter meter;

  PerformanceReporter(AbstractServicePerformanceMeter meter) {
    this.meter = meter;
  }

  public void run() {
    long lastReport = System.currentTimeMillis();

    boolean meterShouldStillBeRunning = true;
    while (meterShouldStillBeRunning) {
      UTIL_.LittleSleep(100);

      synchronized (meter.getLock()) {
        meterShouldStillBeRunning = meter.isRunning();
      }

      if (meterShouldStillBeRunning) {
        long now = System.currentTimeMillis();
        if ((now - lastReport) > meter.getReportInterval()) {
          lastReport = now;

          StringBuffer out = new StringBuffer();
          List reportList = meter.createReport(out);
          meter.writeReport(getClass().getName(), out, reportList);
        }
      }
    }
  }
}
