package me.talnebex.drumpadslitefree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

public class SplashScreen extends Activity {

	private ProgressBar progressBar;

	private void animateProgress() {
		// Ten steps of 200 ms, about 2 s, setting the bar to 0, 10, ... 90.
		int v = 0;
		while (v < 100) {
			try {
				Thread.sleep(200);
				progressBar.setProgress(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
			v += 10;
		}
	}

	private void initIronSource() {
		String appKey = "IRONSOURCE_APP_KEY";
		//gleicher key für beide Units

		IronSource.init(this, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

		IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);

		IronSource.setMetaData("AppLovin_AgeRestrictedUser", "false");
	}

	private void startSplashSequence() {
		// Runs off the UI thread so the sleeps don't freeze the screen; onCreate's SDK setup runs
		// meanwhile and the menu opens without waiting for it, unless Back has closed the splash.
		new Thread(() -> {
			animateProgress();
			if (!isFinishing()) {
				openStartMenu();
			}
			finish();
		}).start();
	}

	private void openStartMenu() {
		Intent intent = new Intent(this, StartMenuActivity.class);
		startActivityWithLog(this, intent);
		finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
	}

	public void initAppLovin() {
		// Set before initializeSdk so the SDK starts with MAX mediation, logging and both test
		// devices (one list, as each call replaces the last).
		AppLovinSdk.getInstance( this ).setMediationProvider("max");
		AppLovinSdk.getInstance( this ).getSettings().setVerboseLogging( true );
		AppLovinSdk.getInstance( this ).getSettings().setTestDeviceAdvertisingIds( Arrays.asList( "TEST_DEVICE_ADVERTISING_ID_1", "TEST_DEVICE_ADVERTISING_ID_2" ) );
		AppLovinSdk.getInstance( this ).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
			{
			}
		} );
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// If the task already has activities, close at once so the timer and SDK setup run only on
		// a fresh launch; returning also skips the progress bar lookup.
		if(!isTaskRoot()){
			finish();
			return;
		}
		progressBar = findViewById(R.id.splash_screen_progress_bar);

		startSplashSequence();
		initIronSource();
		initAppLovin();
	}

	// Logs the call, then starts the activity unless the intent is null
	public static void startActivityWithLog(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
