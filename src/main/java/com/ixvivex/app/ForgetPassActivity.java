/*
 * Sends a forgotten-password request for an account identified by phone, email or both. onCreate
 * applies the saved language, then loads the country list. The first entry's dialling code fills
 * the code field, and tapping that field opens a menu to choose another country, whose index is
 * kept in pos. forget joins the chosen code with the typed phone, sends it with the email and
 * ConstParams.Key, and closes the screen when the reply is a positive number. Touches that reach
 * the activity hide the keyboard.
 */
package com.ixvivex.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.LocaleHelper;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public
class ForgetPassActivity extends AppCompatActivity
{

	@BindView (R.id.et_email)
	EditText    email;

	@BindView (R.id.loading)
	ProgressBar mloading;

	@BindView (R.id.code_sp)
	EditText        code_sp;

	@BindView (R.id.et_phone)
	EditText phone;

	static SessionManager              mSessionManager;
	LanguageSeassionManager langSessionManager;

	/**
	 * LocaleHelper.onAttach is applied to the base context first, and Calligraphy wraps its
	 * result, so Calligraphy's wrapper is the outermost.
	 */
	protected
	void attachBaseContext (Context newBase)
	{
		super.attachBaseContext (CalligraphyContextWrapper.wrap (LocaleHelper.onAttach (newBase)));

	}

	/**
	 * Filled only by a successful country request and empty until then; forget checks it before
	 * using a phone.
	 */
	List<CountryResponse> countryList = new ArrayList<> ();

	@Override
	protected
	void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_forget_pass);
		ButterKnifeLite.bind (ForgetPassActivity.this);
		langSessionManager = new LanguageSeassionManager (ForgetPassActivity.this);
		mSessionManager = new SessionManager ((Context) ForgetPassActivity.this);

		// The choice matches the language rule: "en" or a null or empty value gives English, "ar"
		// gives Arabic, and any other value leaves the configuration alone.
		if (langSessionManager.getLang () != null && !langSessionManager.getLang ().equals (""))
		{
			if (langSessionManager.getLang ().equals ("en"))
			{
				Resources res = this.getResources ();
				// Change locale settings in the app.
				Configuration conf = res.getConfiguration ();
				DisplayMetrics dm = res.getDisplayMetrics ();
				conf.setLocale (new Locale ("en"));
				// updateConfiguration is called only below API 25; from 25 up this branch only
				// creates a configuration context.
				if (Build.VERSION.SDK_INT < 25)
				{
					res.updateConfiguration (conf, dm);
				}
				else
				{
					getApplicationContext ().createConfigurationContext (conf);
				}

			}
			else if (langSessionManager.getLang ().equals ("ar"))
			{
				Resources res2 = this.getResources ();
				// Change locale settings in the app.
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
				}
			}
		}
		else
		{
			Resources res3 = this.getResources ();
			// Change locale settings in the app.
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
			}

		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The bar stays visible while the countries load. Success hides it with GONE, and so does
		// failure, which also shows the failure message.
		mloading.setVisibility (View.VISIBLE);


		MapItAPICall.getCallingAPIInterface ().GetCountries (("0"), ConstParams.Key, new Callback<List<CountryResponse>> ()
		{
			@Override
			public
			void success (List<com.ixvivex.app.model.model.CountryResponse> countryResponses, Response response)
			{

				mloading.setVisibility (View.GONE);
				// A null list leaves countryList empty and the code field without a click handler,
				// so forget refuses a typed phone.
				if (countryResponses != null)
				{
					countryList.clear ();
					countryList.addAll (countryResponses);
					// The first country's code is shown, which matches pos starting at 0.
					code_sp.setText (countryList.get (0).getCCode ());
					code_sp.setOnClickListener (new View.OnClickListener ()
					{
						@Override
						public
						void onClick (View v)
						{
							PopupMenu popup = new PopupMenu (ForgetPassActivity.this, code_sp);
							int count = 0;
							for (CountryResponse country : countryList)
							{
								// Each item's order is its index in countryList, e.g. the third
								// country gets order 2, so onMenuItemClick can read the index
								// back. Every item has group and id 0.
								popup.getMenu ().add (0, 0, count, country.getTitleEN () + " (" + country.getCCode () + ")");
								++count;
							}
							popup.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener ()
							{
								@Override
								public
								boolean onMenuItemClick (MenuItem item)
								{
									// Shows the chosen country's code and keeps its index for
									// forget.
									code_sp.setText (countryList.get (item.getOrder ()).getCCode ());
									pos = item.getOrder ();
									return true;
								}
							});

							popup.show ();
						}
					});
				}


			}

			@Override
			public
			void failure (RetrofitError error)
			{
				mloading.setVisibility (View.GONE);
				Snackbar.make (phone, getString (R.string.OperationFailed), Snackbar.LENGTH_LONG).show ();
			}
		});

	}

	/**
	 * Index of the chosen country in countryList. It starts at 0, matching the code shown first,
	 * and changes only through the popup menu.
	 */
	int pos = 0;

	@OnClick (R.id.btn_forget)
	public
	void forget ()
	{

		// Either field alone is enough. An empty phone still sends the country code on its own,
		// and an empty email is sent as an empty string. A phone needs the country list; an email
		// alone is sent without a code while the list is missing.
		if (countryList.isEmpty () && phone.getText ().toString ().length () > 0)
		{
			// A typed phone is refused while the country list is empty, since no code could go
			// before it.
			Snackbar.make (phone, getString (R.string.OperationFailed), Snackbar.LENGTH_LONG).show ();
		}
		else if ((phone.getText ().toString ().length () > 0) || (email.getText ().toString ().length () > 0))
		{
			mloading.setVisibility (View.VISIBLE);
			FireAnalytics.INSTANCE.setEventForgetPassword ();
			// The phone argument is the chosen code followed by the typed digits, e.g. "+1" and
			// "5550100" give "+15550100". With no list the code part is "".
			MapItAPICall.getCallingAPIInterface ().ForgetPassword (((countryList.isEmpty () ? "" : countryList.get (pos).getCCode ())+phone.getText ().toString ()), email.getText ().toString (), ConstParams.Key, new Callback<Response> ()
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
							// Each line is followed by the platform line separator. A read error
							// is printed, and outResponse stays empty because it is assigned only
							// after the loop.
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
						// Strips quotes and newlines, so a body of "\"12\"" followed by a line
						// break becomes "12".
						String res = outResponse.replace ("\"", "").replace ("\n", "");
						Log.e ("outResponse not null ", res);
						// A positive value means success and closes the screen. -1, -3 and -4 show
						// a message, and other values of zero or below, or no number, show nothing.
						if (res.matches ("-?\\d+") && Integer.parseInt (res.toString ()) > 0)
						{
							Log.e ("outResponse not null ", res.toString ());
							finish ();
						}
						else
						{
							// These are exact matches, so "-10" or "0" shows nothing.
							if (res.equals ("-1"))
							{
								Snackbar.make (phone, getString (R.string.OperationFailed), Snackbar.LENGTH_LONG).show ();
							}
							else if (res.equals ("-3"))
							{
								Snackbar.make (phone, getString (R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show ();
							}
							else if (res.equals ("-4"))
							{
								Snackbar.make (phone, getString (R.string.WrongPasswordLabel), Snackbar.LENGTH_LONG).show ();
							}
						}
					}

					// Runs after every parsed reply, including one that has just called finish.
					mloading.setVisibility (View.INVISIBLE);
				}

				@Override
				public
				void failure (RetrofitError error)
				{
					// A failed request only hides the bar and shows no message.
					mloading.setVisibility (View.INVISIBLE);
				}
			});
		}
		else
		{
			Snackbar.make (phone, getString (R.string.DataMissing), Snackbar.LENGTH_LONG).show ();
		}
		// Runs after every branch and hides the keyboard from the focused view, if any.
		View focus = getCurrentFocus ();
		if (focus != null)
		{
			((InputMethodManager) getSystemService (INPUT_METHOD_SERVICE)).hideSoftInputFromWindow (focus.getWindowToken (), 0);
		}
	}

	/**
	 * Touches that no view handles reach here and hide the keyboard; returning true marks the
	 * event as consumed.
	 */
	@Override
	public
	boolean onTouchEvent (MotionEvent event)
	{
		View focus = getCurrentFocus ();
		if (focus != null)
		{
			((InputMethodManager) getSystemService (INPUT_METHOD_SERVICE)).hideSoftInputFromWindow (focus.getWindowToken (), 0);
		}

		return true;
	}
}
