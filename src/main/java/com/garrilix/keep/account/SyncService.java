/*
 * Registers an account of ACCOUNT_TYPE and hands the system a sync adapter for AUTHORITY.
 * startSync creates and enrolls the account, after which the framework binds this service and
 * calls onPerformSync, which only logs.
 */
package com.garrilix.keep.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 *  @Description:  用于同步服务
 **/

public class SyncService extends Service {
    /** The account type of res/xml/authenticator.xml and the authority of SyncProvider, as res/xml/syncadapter.xml names them. */
    public static final String ACCOUNT_TYPE = "com.garrilix.yundong.keep";
    public static final String AUTHORITY = "com.garrilix.yundong.keep.provider";

    public SyncAdapter syncAdapter;

    /**
     * Adds the app's sync account (once) and lets the system sync it automatically and every hour,
     * so the system keeps binding this service.
     */
    public static void startSync(Context context) {
        // The account name is the app's visible label, so each install uses one fixed account.
        // addAccountExplicitly returns false when that account already exists, so repeated calls
        // add nothing.
        Account account = new Account(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), ACCOUNT_TYPE);
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
        // The period is in seconds: 60 * 60 = 3600, one hour.
        ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, 60 * 60);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind in the service lifecycle, so syncAdapter is already set
        // here.
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(getApplicationContext(),true);
    }

    public static class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
            // Runs on the adapter's own worker thread and writes nothing to syncResult, so each
            // sync ends without reported errors.
            Log.e("SyncService","同步账户");
        }
    }


}
