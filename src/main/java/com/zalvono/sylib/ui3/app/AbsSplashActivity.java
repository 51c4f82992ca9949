/*
 * Shows a background layout for SPLASH_DISPLAY_LENGHT ms, then launches the next screen and
 * finishes. A background task sleeps for the delay, and its completion listener builds the next
 * intent. That intent carries the launching intent's "redirect" extra and any login fields parsed
 * from its data URI. It may first go through a what's-new help screen when the stored release
 * version differs from the built one. Subclasses supply the layout, the target action name and the
 * HTTPS rule, and may turn on the wizard and what's-new hooks.
 */
package com.zalvono.sylib.ui3.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.zalvono.sylib.ui3.help.HelpActivity;
import com.zalvono.sylib.ui3.help.HelpPreferences;

public abstract class AbsSplashActivity extends FragmentActivity {

    public abstract int getBackgroundLayoutId();
    public abstract String getEmptyGuardActivityName();

    public abstract boolean checkLoginForHttps(String scheme);

    /** Splash screen visible time in ms */
    private static final int SPLASH_DISPLAY_LENGHT = 1000;

    /**
     * AsyncTask wrapper in which subclasses implement only doThreadWork. The result reaches the
     * listener on the UI thread, and only when the task was not cancelled.
     */
    public abstract static class AsyncThreadWork<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        public interface OnCompleteListener<Result> {
            void onComplete(Result result);
        }

        private OnCompleteListener<Result> completeListener = null;
        private boolean isComplete = false;

        public void setOnCompleteListener(OnCompleteListener<Result> completeListener) {
            this.completeListener = completeListener;
        }

        public boolean isComplete() {
            return isComplete;
        }


        @Override
        protected Result doInBackground(Params... params) {
            Result result = null;
            // An exception from doThreadWork, including the InterruptedException raised when
            // cancel(true) interrupts a sleep, gives a null result instead of ending the task with
            // an error.
            try {
                result = doThreadWork();
            } catch (Exception e) {
            }
            return result;
        }

        public void execute() {
            // The two null arguments reach doInBackground, which ignores its parameters.
            this.execute(null, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isComplete = false;
        }

        @Override
    	protected void onPostExecute(Result result)
		{
			super.onPostExecute(result);
            // Set before the listener runs, so a listener that reads isComplete already sees true.
            isComplete = true;
            if (!this.isCancelled() && null != completeListener)
                completeListener.onComplete(result);
		}

        protected abstract Result doThreadWork() throws Exception;
    }

    private AsyncThreadWork<Void, Void, Object> mWork = null;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(getBackgroundLayoutId());

        // Splash
        mWork = new AsyncThreadWork<Void, Void, Object>() {
            @Override
            protected Object doThreadWork() throws Exception {
                Thread.sleep(SPLASH_DISPLAY_LENGHT);
                return null;
            };
        };
        mWork.setOnCompleteListener(new AsyncThreadWork.OnCompleteListener<Object>() {
            @Override
            public void onComplete(Object result) {
                // The name is used as an intent action, not a class, so the target activity must
                // declare that action in an intent filter. CLEAR_TOP removes activities above an
                // existing instance of the target.
                Intent intent = new Intent(getEmptyGuardActivityName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String redirect = getIntent().getStringExtra("redirect");
                if (redirect != null) {
                    intent.putExtra("redirect", redirect);
                }
                // Adds address and credential extras only when the launching intent has a data URI
                // with a host.
                checkLoginFromIntent(intent);
                boolean showSupportWhatsNew = false;
                Context ctx =  AbsSplashActivity.this;
                // When the wizard is shown, the built version is stored first. The what's-new
                // comparison below then finds both versions equal.
                if (needShowWizard()) {
                    String releaseVersion = HelpPreferences.getReleaseVersionInBuild(ctx);
                    HelpPreferences.setReleaseVersion(ctx, releaseVersion);
                }
                if (isSupportWhatsNew()) {
                    String lastReleaseVersion = HelpPreferences.getReleaseVersion(ctx);
                    String releaseVersion = HelpPreferences.getReleaseVersionInBuild(ctx);
                    // For example, stored "1.0" and built "1.1" differ, so what's-new is shown
                    // once for this upgrade.
                    if (!lastReleaseVersion.equals(releaseVersion))
                        showSupportWhatsNew = true;
                }

                // The help screen receives the normal intent as "nextActivityIntent" so it can
                // continue there. Storing the version after starting it keeps it from appearing
                // again for the same version.
                if (!needShowWizard() && showSupportWhatsNew) {
                    Intent helpIntent = getWhatsNewIntent();
                    helpIntent.putExtra("nextActivityIntent", intent);
                    String releaseVersion = HelpPreferences.getReleaseVersionInBuild(ctx);
                    startActivity(helpIntent);
                    HelpPreferences.setReleaseVersion(ctx, releaseVersion);
                } else {
                    startActivity(intent);
                }
                // Removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        });
        mWork.execute();
    }

    protected boolean needShowWizard() {
        return false;
    }

    protected boolean isSupportWhatsNew() {
        return false;
    }

    protected Intent getWhatsNewIntent() {
        Intent intent = new Intent(this, HelpActivity.class);
        return intent;
    }

    protected boolean checkLoginFromIntent(Intent intent) {
        Uri uri = getIntent().getData();
        if (null == uri)
            return false;

        String address = uri.getHost();
        if (null == address || address.isEmpty())
            return false;
        String userInfo = null;
        String user = null;
        String pass = null;

        boolean useHTTPS = checkLoginForHttps(uri.getScheme());

        int port = uri.getPort();
        // getPort returns -1 when the URI has no port, so only an explicit port is appended.
        if (port > 0) {
            address += ":" + port;
        }

        userInfo = uri.getUserInfo();
        if (null != userInfo && !userInfo.isEmpty()) {
            // A limit of 2 keeps a password containing ':' whole. User info without a colon leaves
            // pass null.
            String[] auth = userInfo.split(":", 2);
            user = auth[0];
            if (auth.length > 1)
                pass = auth[1];
        }
        intent.putExtra("address", address);
        intent.putExtra("user", user);
        intent.putExtra("pass", pass);
        intent.putExtra("useHTTPS", useHTTPS);

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for the configuration changes the activity declares it handles. Reloading
        // the layout picks up the resources for the new configuration.
        setContentView(getBackgroundLayoutId());
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps the listener from starting the next screen after this activity is
        // destroyed.
        if (null != mWork && !mWork.isCancelled())
            mWork.cancel(true);
        super.onDestroy();
    }
}
