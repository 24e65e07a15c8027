package hu.telvilia.cryptosigno.app.common;

import java.util.List;

import telvilia.util.UTIL_;

class PerformanceReporter implements Runnable {
  final AbstractServicePerformanceMeter meter;

  PerformanceReporter(AbstractServicePerformanceMeter meter) {
    this.meter = meter;
  }

  public void run() {
    long communicationHour = System.currentTimeMillis();

    boolean meterShouldStillBeRunning = true;
    int reportCount = 1;
    while (meterShouldStillBeRunning) {
      UTIL_.LittleSleep(100);

      synchronized (meter.getLock(meter)) {
        meterShouldStillBeRunning = meter.isRunning(meter);
      }

      if (meterShouldStillBeRunning) {
        long actualHour = System.currentTimeMillis();
        if ((actualHour - communicationHour) > meter.getReportInterval()) {
          communicationHour = actualHour;

          StringBuffer out = new StringBuffer();
          List reportList = meter.createReport(out);
          meter.writeReport(getClass().getName(), out, reportList);
          reportCount++;
        }
      }
    }
  }
}
