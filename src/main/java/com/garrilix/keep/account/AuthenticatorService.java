/*
 * Binds the system account manager to an authenticator for the sync account type, so accounts of
 * that type can exist for the sync adapter. The service builds one Authenticator when it is
 * created and hands that authenticator's binder to every bind. The nested authenticator returns no
 * result for any account operation.
 */
package com.garrilix.keep.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 *  @Description:  账户认证服务：声明同步账户的类型（res/xml/authenticator.xml），SyncService 的账户由此而来
 **/
public class AuthenticatorService extends Service {
    /**
     * Created once in onCreate; onBind can read it because the framework always calls onCreate
     * before the first onBind.
     */
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all account requests reach this one authenticator
        // instance.
        return authenticator.getIBinder();
    }

    /**
     * The account only exists so the sync adapter has something to sync: no sign-in, no
     * credentials, nothing to edit.
     */
    public static class Authenticator extends AbstractAccountAuthenticator {

        public Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Every operation below returns null without touching the response, so this type never
            // hands back a result Bundle, a token or a label.
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
            return null;
        }
    }
}
