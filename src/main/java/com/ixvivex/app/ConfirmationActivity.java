/*
 * Verifies an account with a code sent by SMS: the user types the code and submits it, or asks for
 * a new SMS once a 120-second countdown has run out. Both requests send the account id from the
 * starting intent's ConstParams.Id extra together with ConstParams.Key, and read the reply body as
 * text. onCreate applies the saved language, then starts the countdown, and a successful resend
 * restarts it. A successful activation marks the session logged in, opens MainActivity and closes
 * this screen. The loading bar shows while a request runs and is hidden when it ends either way.
 */
package com.ixvivex.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public
class ConfirmationActivity extends AppCompatActivity
{
	@BindView (R.id.loading)
	ProgressBar mloading;

	@BindView (R.id.tv_resend)
	TextView tvResend;

	@BindView (R.id.et_active_code)
	EditText et_active_code;

	/**
	 * Static, so all instances share it; each onCreate replaces it, and the activation callback
	 * uses it to record the login.
	 */
	static SessionManager        mSessionManager;

	 LanguageSeassionManager langSessionManager;

	/**
	 * Holds the most recently started countdown so onDestroy can cancel it; each call to
	 * disableAndRunTimer replaces it.
	 */
	private Timer mTimer;

		/**
		 * The layout is inflated later with this Calligraphy-wrapped context.
		 */
		@Override

	protected void attachBaseContext (Context newBase)
	{
		super.attachBaseContext (CalligraphyContextWrapper.wrap (newBase));
	}

	protected
	void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_confirmation);
		ButterKnifeLite.bind (ConfirmationActivity.this);
		langSessionManager = new LanguageSeassionManager (ConfirmationActivity.this);
		mSessionManager = new SessionManager ((Context) ConfirmationActivity.this);
		// The saved language picks the locale: "en" or a null or empty value gives English, "ar"
		// gives Arabic, and any other value leaves the resources' configuration as it is.
		if (langSessionManager.getLang () != null && !langSessionManager.getLang ().equals (""))
		{
			if (langSessionManager.getLang ().equals ("en"))
			{
				Resources res = this.getResources ();
				Configuration conf = res.getConfiguration ();
				DisplayMetrics dm = res.getDisplayMetrics ();
				conf.setLocale (new Locale ("en"));
				// Both branches end with updateConfiguration, which is how the locale reaches this
				// activity's resources; from API 25 a configuration context is also created first.
				if (Build.VERSION.SDK_INT < 25)
				{
					res.updateConfiguration (conf, dm);
				}
				else
				{
					getApplicationContext ().createConfigurationContext (conf);
					res.updateConfiguration (conf, dm);
				}
			}
			else if (langSessionManager.getLang ().equals ("ar"))
			{
				Resources res2 = this.getResources ();
				Configuration conf2 = res2.getConfiguration ();
				DisplayMetrics dm2 = res2.getDisplayMetrics ();
				conf2.setLocale (new Locale ("ar"));
				if (Build.VERSION.SDK_INT < 25)
				{
					res2.updateConfiguration (conf2, dm2);
				}
				else
				{
					getApplicationContext ().createConfigurationContext (conf2);
					res2.updateConfiguration (conf2, dm2);
				}
			}
		}
		else
		{
			Resources res3 = this.getResources ();
			Configuration conf3 = res3.getConfiguration ();
			DisplayMetrics dm3 = res3.getDisplayMetrics ();
			conf3.setLocale (new Locale ("en"));
			if (Build.VERSION.SDK_INT < 25)
			{
				res3.updateConfiguration (conf3, dm3);
			}
			else
			{
				getApplicationContext ().createConfigurationContext (conf3);
				res3.updateConfiguration (conf3, dm3);
			}
		}
		// The same value is passed as the flags and the mask, so only that bit of the window flags
		// changes.
		if (Build.VERSION.SDK_INT >= 21)
		{
			getWindow ().setFlags (67108864, 67108864);
		}
		// The resend link starts disabled, so another SMS cannot be requested until the countdown
		// ends.
		disableAndRunTimer ();
	}

	/**
	 * Disables the resend link and ticks once a second, starting now, updating its label on the UI
	 * thread. The counter lives inside the TimerTask, so each call starts again from 120.
	 */
	private
	void disableAndRunTimer ()
	{
		final Timer myTimer;
		tvResend.setEnabled (false);
		myTimer = new Timer ();
		mTimer = myTimer;
		myTimer.schedule (new TimerTask ()
		{
			// Seconds left. It drops by one after each label is drawn, so the labels run from 120
			// down to 1.
			int period = 120;

			@Override
			public
			void run ()
			{
				runOnUiThread (new Runnable ()
				{
					@Override
					public
					void run ()
					{

						// 120 gives "2:00", 119 gives "1:59", and 65 gives "1:05", padded because
						// 5 < 10. From 60 down only the bare number shows, e.g. "60" or "9".
						String time = period == 120 ? "2:00" : period > 60 ? "1:" + (period - 60 < 10 ? "0" : "") + (period - 60) : "" + period;
						tvResend.setText (getString (R.string.resend_activation_code_after, time));
						period--;
						// The tick that shows 1 takes the counter to 0, so the resend text
						// replaces the label at once, the link is enabled and the timer stops; 120
						// ticks span about 119 seconds.
						if (period == 0)
						{
							tvResend.setEnabled (true);
							tvResend.setText (getString (R.string.resend_sms));
							myTimer.cancel ();
						}
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	protected
	void onDestroy ()
	{
		// Stops the countdown so its task no longer posts label updates once the activity is gone.
		if (mTimer != null)
		{
			mTimer.cancel ();
		}
		super.onDestroy ();
	}

	@OnClick (R.id.tv_resend)
	public
	void tv_resend ()
	{
		mloading.setVisibility (View.VISIBLE);
		MapItAPICall.getCallingAPIInterface ().ResendSMS (getIntent ().getStringExtra (ConstParams.Id), ConstParams.Key, new Callback<Response> ()
		{
			@Override
			public
			void success (Response response, Response response2)
			{
				// Restarting disables the link again and puts the new timer in mTimer.
				disableAndRunTimer ();
				TypedInput responseBody;
				BufferedReader reader = null;
				StringBuilder sb;
				String tmp;
				String outResponse = "";
				responseBody = response.getBody ();
				{
					try
					{
						// Each line is followed by the platform line separator. A read error is
						// printed, and outResponse stays empty because it is only assigned after
						// the loop.
						reader = new BufferedReader (new InputStreamReader (responseBody.in ()));
						sb = new StringBuilder ();
						tmp = "";
						String line = System.getProperty ("line.separator");
						while ((tmp = reader.readLine ()) != null)
						{
							sb.append (tmp).append (line);
						}
						outResponse = sb.toString ();

						Log.d ("outResponse", "" + outResponse);
					}
					catch (Exception e)
					{
						e.printStackTrace ();
					}

				}

				if (outResponse != null)
				{
					// The resend reply is only logged, with quotes and newlines removed; it never
					// changes the screen.
					Log.e ("outResponse not null ", outResponse.replace ("\"", "").replace ("\n", ""));
				}
				mloading.setVisibility (View.INVISIBLE);
			}

			@Override
			public
			void failure (RetrofitError error)
			{
				mloading.setVisibility (View.INVISIBLE);
			}
		});
	}

	/**
	 * Sends the typed code for the account id. An empty field shows the missing-data message and
	 * sends nothing, and the keyboard is hidden in both cases.
	 */
	@OnClick (R.id.btn_done)
	public
	void activate ()
	{
		if (et_active_code.getText ().toString ().length () > 0)
		{
			mloading.setVisibility (View.VISIBLE);
			// The analytics event is recorded before the request, whatever its outcome.
			FireAnalytics.INSTANCE.setEventActivateUser ();
			MapItAPICall.getCallingAPIInterface ().ActivateUser (getIntent ().getStringExtra (ConstParams.Id), et_active_code.getText ().toString (), ConstParams.Key, new Callback<Response> ()
			{
				@Override
				public
				void success (Response response, Response response2)
				{
					TypedInput responseBody;
					BufferedReader reader = null;
					StringBuilder sb;
					String tmp;
					String outResponse = "";
					responseBody = response.getBody ();
					{
						try
						{
							reader = new BufferedReader (new InputStreamReader (responseBody.in ()));
							sb = new StringBuilder ();
							tmp = "";
							String line = System.getProperty ("line.separator");
							while ((tmp = reader.readLine ()) != null)
							{
								sb.append (tmp).append (line);
							}
							outResponse = sb.toString ();

							Log.d ("outResponse", "" + outResponse);
						}
						catch (Exception e)
						{
							e.printStackTrace ();
						}

					}

					// A body with nothing after its second '>' holds no status and shows nothing.
					if (outResponse != null && outResponse.split (">").length > 2)
					{
						// The status is the text between the second '>' and the next '<'. For
						// "<a><b>-4</b>" the split on '>' gives "<a", "<b", "-4</b", and the split
						// on '<' leaves "-4", which shows the wrong-code message.
						String s[] = outResponse.split (">")[2].split ("<");
						// These are prefix tests, so "-10" also takes this branch. Text starting
						// with none of the three codes, including empty text, takes the login
						// branch.
						if(s[0].startsWith ("-1")){
							Snackbar.make (et_active_code, getString (R.string.OperationFailed), Snackbar.LENGTH_LONG).show ();

						}else if(s[0].startsWith ("-3")){
							Snackbar.make (et_active_code, getString (R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show ();

						}else if(s[0].startsWith ("-4")){
							Snackbar.make (et_active_code, getString (R.string.wrong_code), Snackbar.LENGTH_LONG).show ();

						}else {

							Log.e ("outResponse not null ", outResponse.toString ());
							// The session is marked logged in before MainActivity opens, and
							// finish removes this screen from the back stack.
							mSessionManager.LoginSeassion ();
							startActivity (new Intent (ConfirmationActivity.this, MainActivity.class));
							overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
							finish ();
						}

					}
					mloading.setVisibility (View.INVISIBLE);
				}

				@Override
				public
				void failure (RetrofitError error)
				{
					// A failed request only hides the loading bar and shows no message.
					mloading.setVisibility (View.INVISIBLE);
				}
			});
		}
		else
		{
			Snackbar.make (et_active_code, getString (R.string.DataMissing), Snackbar.LENGTH_LONG).show ();
		}
		// Runs after either branch and hides the keyboard from whichever view has focus; with no
		// focused view nothing happens.
		View focus = getCurrentFocus ();
		if (focus != null)
		{
			((InputMethodManager) getSystemService (INPUT_METHOD_SERVICE)).hideSoftInputFromWindow (focus.getWindowToken (), 0);
		}
	}
}
