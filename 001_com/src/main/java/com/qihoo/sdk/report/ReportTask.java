package com.qihoo.sdk.report;

import com.qihoo.sdk.report.common.CommonUtil;

/** A unit of stat work run on the stat SDK's thread. */
public abstract class ReportTask implements Runnable {
    protected final boolean critical;

    public ReportTask(boolean critical) {
        this.critical = critical;
    }

    public abstract void doTask() throws Throwable;

    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            CommonUtil.logError("ReportTask", "", t);
        }
    }
}
