/*
 * Keeps a job coming back about every 30 seconds while the device is charging. scheduleJob
 * registers it with JobScheduler. On Android N and later, each onStartJob schedules the next run,
 * while older versions rely on a periodic job.
 */
package com.garrilix.keep.service;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 *  @Description:  后台任务
 **/
@SuppressLint("NewApi")
public class JlJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e("JlJobService","onStartJob");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduleJob(this);
        }
        // false tells JobScheduler the work is already done, so no jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }


    public static void scheduleJob(Context context){
        JobScheduler taskSched = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With a fixed id, each schedule call replaces the pending job rather than adding a second
        // one.
        JobInfo.Builder builder = new JobInfo.Builder(8,new ComponentName(context.getPackageName(),JlJobService.class.getName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            builder.setMinimumLatency(30*1000);
            builder.setOverrideDeadline(30*1000);
            builder.setBackoffCriteria(30*1000,JobInfo.BACKOFF_POLICY_LINEAR);
        }else {
            // Below N, the job repeats by itself, which is why onStartJob only reschedules on N
            // and later.
            builder.setPeriodic(1000*30);
        }
        builder.setPersisted(true);//重启手机需要添加的权限
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(true);
        taskSched.schedule(builder.build());
    }

}
