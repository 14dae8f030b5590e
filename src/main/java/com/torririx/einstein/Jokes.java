/*
 * Runs the main joke screen. It loads a string array of jokes from resources and steps through it
 * forward, backward or at random. The current joke and its index are shown on screen. The text in
 * tvJoke is the shared state that favorites, sharing, Twitter and speech all read. Actions come
 * from both the options menu and a QuickAction popup, which share the ID_ constants. A
 * TextToSpeech engine created in onCreate reads the joke aloud, and the back key loads an
 * interstitial whose ad callbacks finish the activity.
 */
package com.torririx.einstein;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welrelor.apps.jokes.es.dataprovider.JokesData;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class Jokes extends SherlockActivity implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, AdListener {
	private AlertDialog.Builder	acercaDe;
	static final int			IDIOMA_POR_DEFECTO	= 0;
	static final int			MIN_BAR				= 41;
	static final int			MAX_BAR_TONO		= 100;
	static final int			MAX_BAR_VELOCIDAD	= 100;
	/**
	 * Availability flags for the five languages, filled in by onInit. Index i matches loc[i] and
	 * idiomas[i], so all three arrays must keep the same length and order.
	 */
	private boolean[]			idiDisponible		= new boolean[5];
	private Spinner				comboIdioma;
	private TextToSpeech		tts;
	private ImageButton			play;
	private ImageButton			stop;
	private Button				btEnviarSMS;
	private Button				btLimpiar;
	private Button				btFin;
	private ImageButton			btPlay;
	private ImageButton			btParar;
	private EditText			texto;
	private HashMap<String, String>	miHas;
	private Locale[]			loc					= new Locale[5];
	/**
	 * Pitch range for setTono: the bar's 0..100 maps onto 0..2, so the middle of the bar gives
	 * pitch 1.0.
	 */
	static final int			MIN_TONO			= 0;
	/**
	 * Speech-rate anchors for setVelocidad: the lower half of the bar maps to 0..1 and the upper
	 * half to 1..3, so the middle of the bar gives rate 1.0.
	 */
	static final int			MED_VELOCIDAD		= 1;
	static final int			MAX_TONO			= 2;
	static final int			MIN_VELOCIDAD		= 0;
	static final int			MAX_VELOCIDAD		= 3;
	private boolean				recepSMS			= false;
	private int					vIdioma				= 0;
	/**
	 * Defaults of 50 sit at the middle of the 0..100 bars; these are the values grbPreferencias
	 * saves.
	 */
	private int					vTono				= 50;
	private int					vVelocidad			= 50;
	private String[]			idiomas				= { "  Español", "  Inglés",
			"  Francés", "  Italiano", "  Alemán" };
	private SeekBar				tono;
	private SeekBar				velocidad;
	private SharedPreferences	prefe				= null;
	private SharedPreferences.Editor	editor				= null;

	JokesData dataBase;

	String[] jokes;

	ImageButton btAddToFav;

	Button btMore;

	TextView tvName,tvJoke,num_pregunta;
	
	int count = 0;
	/**
	 * position is never wrapped in place. Readers reduce it with % jokes.length, so it may grow
	 * past the array length.
	 */
	int position = 0;
	
	String numCadena;

	/**
	 * Replaces jokes with the whole R.array.futbol array. LoadNext, LoadPrev and Aleatorio all
	 * index into it, so it must run before any of them.
	 */
	protected void LoadData() {
		jokes = getResources().getStringArray(R.array.futbol);
	}

	/**
	 * Advances first and then shows, so the first call after loading shows index 1, not 0. Example
	 * with 10 jokes: position 9 becomes 10, jokes[0] is shown and the label reads "0 / 10". An
	 * empty array leaves the text unchanged.
	 */
	protected void LoadNext() {
		count++;
		if (jokes.length > 0) {
			position++;
			tvJoke.setText(jokes[position % jokes.length]);
			numCadena = Integer.toString(position % jokes.length);
			 num_pregunta.setText(""+numCadena+ " / "+ jokes.length);			
		}
	}

	protected void LoadPrev() {
		// At 0, position jumps to jokes.length so the decrement below lands on the last joke. With
		// 10 jokes it becomes 10, then 9, showing jokes[9] and "9 / 10"; the final setText
		// replaces the wrap label.
		if (position == 0) {
			position = jokes.length;
			String numCadena;
			numCadena = Integer.toString(position);
			 num_pregunta.setText("Chiste: "+ numCadena+ " / "+ jokes.length);
			
		}
		
		position--;
		tvJoke.setText(jokes[position % jokes.length]);
		count++;
		numCadena = Integer.toString(position % jokes.length);

		 num_pregunta.setText(""+numCadena+ " / "+ jokes.length);
		
		
	}

	/**
	 * Picks a position in 0..439 and reduces it by the array length, so any array size still gives
	 * a valid index; with 100 jokes a draw of 257 shows jokes[57]. The drawn value also becomes
	 * the starting point for the next LoadNext or LoadPrev.
	 */
	protected void Aleatorio() {
		count++;
		if (jokes.length > 0) {
			
			Random random = new Random();
			position = random.nextInt(440);			
			tvJoke.setText(jokes[position % jokes.length]);
			numCadena = Integer.toString(position % jokes.length);
			num_pregunta.setText(""+numCadena+ " / "+ jokes.length);
		}
	
	}
	
	
	protected void addToFavorites() {
		// A false result from addFavJoke is reported as newly added, and true as already present.
		if (dataBase.addFavJoke(this, tvJoke.getText().toString()) == false) {
			Toast.makeText(getApplicationContext(),
					"Añadido a Mis Favoritos", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "Ya está en Mis Favoritos",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static final int Menu1 = 2;
	public static final int Menu2 = 3;
	public static final int Menu3 = 4;

	/**
	 * These ids are shared by the options menu and the QuickAction items.
	 */
	private static final int ID_ADD = 1;
	private static final int ID_FAVORITES = 2;
	private static final int ID_PLAY = 3;
	private static final int ID_TWITTER = 4;
	private static final int ID_COMMENT = 5;
	private static final int ID_EXIT = 6;

	
	/**
	 * Here Menu1 opens a share chooser with the tell-a-friend strings. The method always returns
	 * false.
	 */
	public boolean applyMenuChoice(MenuItem item) {

	      // Only Menu1 is handled; any other id goes straight to return false.
	      switch (item.getItemId()) {      
	      case Menu1:
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra( Intent.EXTRA_SUBJECT, getText(R.string.TellAFriendTitle)); 
		sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.TellAFriendText));
		startActivity(Intent.createChooser(sendIntent, "Recomendar a un amigo"));
			break;

		}
		return false;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 4 has no menu entry, so it is reached only through the QuickAction.
		menu.addSubMenu(1, ID_ADD, 1, "Guardar a Favoritos");
		menu.addSubMenu(2, ID_FAVORITES, 2, "Tus Favoritos");
		menu.addSubMenu(3, ID_PLAY, 3, "Reproducir");
		menu.addSubMenu(5, ID_COMMENT, 5, "Comentar");
		menu.addSubMenu(6, ID_EXIT, 6, "Salir");
				return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Every id, known or not, returns true, so the framework treats each selection as
		// consumed.
		switch (item.getItemId()) {
		case ID_ADD:
			System.out.println("test 1: " + item.getItemId());
			addToFavorites();
			break;
		case ID_FAVORITES:
			System.out.println("test 2: " + item.getItemId());
			startActivity(new Intent(getBaseContext(), Favoritos.class));
			break;
		case ID_PLAY:
			System.out.println("test 2: " + item.getItemId());
			hablar();
			break;
		case ID_TWITTER:
			System.out.println("test 2: " + item.getItemId());

			// The joke text is URL-encoded so spaces and symbols survive in the status query. Any
			// failure to start the view activity is logged instead of ending the screen.
			try {
				System.out.println("test: " + tvJoke.getText());
				
				//Twitter
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://twitter.com/home?status="+ Uri.encode(tvJoke.getText().toString()))));
			} catch (Exception e) {
				Log.e("Kurt", "Error al compartir en Twitter: " + e.toString());
			}

			break;
		case ID_COMMENT:
			System.out.println("test 2: " + item.getItemId());

			// Generar URI
			final String url = "market://details?id=com.example.quotes";

			// ir a Market (comentar)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		case ID_EXIT:
			System.out.println("test 2: " + item.getItemId());

			finish();

			break;
		default:
			System.out.println("test: " + item.getItemId());
			break;
		}
		return true;
	}

	protected void removeFromFavorites() {
		// Reloads the array and steps forward one place. The current position is kept, so the view
		// moves to the next index rather than back to the start.
		LoadData();
		LoadNext();
	}
	
	
	
	/**
	 * Returns a new array holding every element of a followed by every element of b; for {"x"} and
	 * {"y","z"} the result is {"x","y","z"}, of length 3.
	 */
	String[] con(String[] a, String[] b) {
		int aLen = a.length;
		int bLen = b.length;
		String[] c= new String[aLen+bLen];
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);
		return c;
	}

	public String query() {
		return null;
	}

	public String keywords() {
		return null;
	}

	private InterstitialAd interstitial;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
				// The theme is set before super.onCreate so the views inflated afterwards use it.
				setTheme(SampleList.THEME);
    		super.onCreate(savedInstanceState);
        		
		// setup layout
		setContentView(R.layout.main);		
					
		// Datoa base de chistes
		dataBase = new JokesData(this);
		
		tvJoke = (TextView) findViewById(R.id.TextViewJoke);

		Typeface.createFromAsset(getAssets(),
				"fonts/BRLNSR.TTF");
		
		// Loads the Candara font from assets for the joke text.
		tvJoke.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Candara.ttf"));
		
		int rnd = randInt(1, 2);
		Log.d("Chistes", "random: "+rnd );
		
		// Interstitial on start (never matches the range of randInt)
		if (randInt(1, 2) == 8) {
			 // Create the interstitial.
		      interstitial = new InterstitialAd(this,"YOUR_AD_UNIT_ID");
			
		      // Create ad request.
		      AdRequest adRequest = new AdRequest();
		      // Begin loading your interstitial.
		      interstitial.loadAd(adRequest);
			      
			  interstitial.setAdListener(this);

		}
		
		
	
			// Giving the speech request an utterance id is what makes the engine call
			// onUtteranceCompleted when it finishes speaking.
			miHas = new HashMap<String, String>();
			miHas.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "END");
			tts = new TextToSpeech(this, this);
			// Opens the private preferences file that grbPreferencias writes through editor.
			prefe = this.getSharedPreferences("prefSMS", MODE_PRIVATE);
			this.editor = this.prefe.edit();
			
			num_pregunta = (TextView) findViewById(R.id.num_pregunta);
								
	ImageButton imageButton3;  
	imageButton3 = (ImageButton)findViewById(R.id.imageButton3);     
	
	ImageButton imageButton2;  
	imageButton2 = (ImageButton)findViewById(R.id.imageButton2);     
	
	imageButton2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Aleatorio();
			
		}
	});
	
	
	imageButton3.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://details?id=com.example.quotes"));
			startActivity(marketIntent);
			
			
		}
	});
		
// Load data
		LoadData();
		// Loading and then stepping once fills tvJoke, starting at index 1, before any action
		// reads its text.
		LoadNext();
		
		findViewById(R.id.ButtonNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadNext();
			}
		});
		
		findViewById(R.id.ButtonPrev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadPrev();
			}
		});
		
		
		findViewById(R.id.ButtonSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sendIntent.putExtra(Intent.EXTRA_TEXT, tvJoke.getText());
				startActivity(Intent.createChooser(sendIntent, "Compartir frase vía:"));
				
				
			}
		});
		

		
		
		// QuickAction
		// create some actions
		ActionItem addItem 		= new ActionItem(ID_ADD, "Guardar a Fav.", getResources().getDrawable(R.drawable.ic_add));
		
		// Each ActionItem carries the same id as its options-menu entry, which the click listener
		// below compares against.
		ActionItem favoritesItem 	= new ActionItem(ID_FAVORITES, "Tus Favoritos ", getResources().getDrawable(R.drawable.ic_accept));
		
		ActionItem playItem 	= new ActionItem(ID_PLAY, "  Reproducir  ", getResources().getDrawable(R.drawable.altavoz));
		 
		ActionItem twitterItem 	= new ActionItem(ID_TWITTER, "Enviar Twitter", getResources().getDrawable(R.drawable.twitter));
				
		ActionItem commentItem 	= new ActionItem(ID_COMMENT, "   Comentar   ", getResources().getDrawable(R.drawable.comment));
					
		ActionItem exitItem 	= new ActionItem(ID_EXIT, "    Salir     ", getResources().getDrawable(R.drawable.exit));
		
			
		 //set sticky to true for the exit item
		exitItem.setSticky(true);		
		
		//create QuickAction
		final QuickAction mQuickAction
		 = new QuickAction(this);
		
		//add action items into QuickAction
		mQuickAction.addActionItem(addItem);
		
		mQuickAction.addActionItem(favoritesItem);
		
		mQuickAction.addActionItem(playItem);
		
		mQuickAction.addActionItem(twitterItem);
		
		mQuickAction.addActionItem(commentItem);
		
		mQuickAction.addActionItem(exitItem);


		//Set listener for action item clicked
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {				
				ActionItem actionItem = source.getActionItem(pos);
				
				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_ADD) {
					addToFavorites();
				}
				
				
				// finish only marks the activity to close and the method keeps running, so the
				// favorites screen is still started on the next line.
				if (actionId == ID_FAVORITES) {
					
					finish();
					startActivity(new Intent(getBaseContext(), Favoritos.class));
				}

				if (actionId == ID_PLAY) {
					
					hablar();
				}
				
				// The Twitter and comment checks form one if/else chain while the other ids are
				// tested on their own. This has the same effect because each actionId matches only
				// one branch.
				if (actionId == ID_TWITTER) {
					
					//Twitter
					try {
											
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://twitter.com/home?status="+ Uri.encode(tvJoke.getText().toString()))));
						
					} catch (Exception e) {
						Log.e("Kurt", "Error al compartir en Twitter: " + e.toString());
					}
					
				} else if (actionId == ID_COMMENT) {
					
					final Uri marketUri = Uri.parse("market://details?id=com.example.quotes");
					
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
					
					startActivity(marketIntent);	

				}
				
				if (actionId == ID_EXIT) {
					
					finish();
					
				}
				

				

				
			}
		});
		
		//set listnener for on dismiss event, this listener will be called only 
		//if QuickAction dialog was dismissed
		//by clicking the area outside the dialog.
		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@Override
			public void onDismiss() {
				
			}
		});		
		
		//show on the top button
		
		final ImageButton btn1 = (ImageButton) findViewById(R.id.top);
		// The popup is anchored to the top button each time that button is tapped.
		btn1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mQuickAction.show(btn1);
			}
		});	
// -----------------------------------------------------------------------------------------

	}
	
	@Override
    protected void onDestroy() {
        // Shuts the speech engine down before the activity goes away so its service connection is
        // released.
        tts.shutdown();
        super.onDestroy();

    }

    

    
    @Override
    public void onStart() {
        super.onStart();
    


    }
    

	private void desHabilitarControles() {
		
		
		

	}

	/**
	 * Writes all four settings through the shared editor; commit saves them synchronously before
	 * returning.
	 */
	private void grbPreferencias() {
		this.editor.putBoolean("activarSMS", this.recepSMS);
		this.editor.putInt("valTono", this.vTono);
		this.editor.putInt("valVelocidad", this.vVelocidad);
		this.editor.putInt("valIdioma", this.vIdioma);
		this.editor.commit();
	}

	private void habilitarControles() {
		
		
	}

	/**
	 * Maps valAsignar linearly from the old range to the new one. The cast makes the division
	 * floating point, so setTono(50) gives 2 / 100 * 50 + 0 = 1.0 instead of 0. Equal old bounds
	 * divide by zero and yield an infinite or NaN float.
	 */
	private float cambioEscala(int escalaAntMin, int escalaAntMax,
			int escalaNvaMin, int escalaNvaMax, int valAsignar) {
		return (float) (escalaNvaMax - escalaNvaMin)
				/ (escalaAntMax - escalaAntMin) * (valAsignar - escalaAntMin)
				+ escalaNvaMin;
	}

	private void hablar() {
		String vTexto = tvJoke.getText().toString();
		// QUEUE_FLUSH drops anything still queued or being spoken, so each request restarts speech
		// with the current joke.
		if (tts.speak(vTexto, TextToSpeech.QUEUE_FLUSH, miHas) == TextToSpeech.SUCCESS) {
			desHabilitarControles();
		}
	}

	private void setTono(int valSeek) {
		float vTono = this.cambioEscala(0, MAX_BAR_TONO,
				MIN_TONO, MAX_TONO, valSeek);
		this.tts.setPitch(vTono);
	}

	private void setVelocidad(int valSeek) {
		float vVelocidad = 0;
		// Above 50, for example 75, the range 50..100 maps to 1..3, giving 2 / 50 * 25 + 1 = 2.0.
		// At or below 50, for example 25, the range 0..50 maps to 0..1, giving 0.5.
		if (valSeek > (MAX_BAR_VELOCIDAD / 2)) {
			vVelocidad = cambioEscala(MAX_BAR_VELOCIDAD / 2, MAX_BAR_VELOCIDAD,
					MED_VELOCIDAD, MAX_VELOCIDAD, valSeek);
		} else {
			vVelocidad = cambioEscala(MIN_VELOCIDAD, MAX_BAR_VELOCIDAD / 2,
					MIN_VELOCIDAD, MED_VELOCIDAD, valSeek);
		}
		this.tts.setSpeechRate(vVelocidad);
	}

	@Override
	public void onInit(int status) {
		int res = 0;
		// The listener is registered here, once the engine has called back, so completions of
		// later speak calls reach onUtteranceCompleted.
		this.tts.setOnUtteranceCompletedListener(this);

		loc[0] = new Locale("es", "", "");
		loc[1] = new Locale("en", "", "");
		loc[2] = new Locale("fr", "", "");
		loc[3] = new Locale("it", "", "");
		loc[4] = new Locale("de", "", "");
		int contDisp = 0;
		// isLanguageAvailable returns negative codes for missing or unsupported languages, which
		// fall below LANG_AVAILABLE. Those labels get a suffix, while available ones set the
		// matching flag. The status argument is not checked.
		for (int i = 0; i < this.idiomas.length; i++) {
			res = tts.isLanguageAvailable(loc[i]);
			if (res < TextToSpeech.LANG_AVAILABLE) {
				this.idiomas[i] = this.idiomas[i] + " " + "(no disponible)";
				contDisp++;
			} else {
				this.idiDisponible[i] = true;
			}
		}
	}

	/**
	 * Created on the thread that constructs the activity. Messages posted to it therefore run
	 * habilitarControles on that thread, not on the speech engine's callback thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			habilitarControles();
		}
	};
	@Override
	public void onUtteranceCompleted(String utteranceId) {
				handler.sendEmptyMessage(0);

	}

	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent e) {
	    	boolean cerrarDialogo = false;
	    	
	    	// Back is consumed by returning true, so the activity does not close here. It closes
	    	// later through onReceiveAd or onFailedToReceiveAd, which both call finish.
	    	if (keyCode == KeyEvent.KEYCODE_BACK){
	    		
	    		int rnd = 1;

				// Interstitial when closing the app
	    		if (rnd==1 ) {
					
					Log.d("Chistes", "Interstitial open flag:" );
				 // Create the interstitial.
					interstitial = new InterstitialAd(this,"ca-app-pub-0000000000000000/0000000000");

					// Create ad request.
					AdRequest adRequest = new AdRequest();

					// Begin loading your interstitial.
					
					interstitial.loadAd(adRequest);

					interstitial.setAdListener(this);
		
	    		}
				
				cerrarDialogo = true;
		    			
	    	}
	    	else {
			cerrarDialogo = super.onKeyDown(keyCode, e);
		    	}
	    		    
		
	    	return cerrarDialogo;
	    }

		@Override
		public void onDismissScreen(Ad arg0) {
			
		}

		@Override
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {		
			
			// If the ad cannot load, the activity finishes so the back press still exits.
			finish();
			
		}

		@Override
		public void onLeaveApplication(Ad arg0) {
			
			// Leaving the app through the ad also closes this screen.
			finish();
			
		}

		@Override
		public void onPresentScreen(Ad arg0) {
			
		}

		@Override
		public void onReceiveAd(Ad ad) {
			Log.d("Chistes", "Received ad");
		
			// Only the interstitial most recently stored in the field is shown; the activity then
			// finishes behind it.
			if (ad == interstitial) {
			      interstitial.show();
			      finish();
			     }

			
		}
		
		
		/**
		 * Returns a value from min to max inclusive; randInt(1, 2) computes nextInt(2) + 1, giving
		 * 1 or 2.
		 */
		public int randInt(int min, int max) {

		        Random rand = new Random();

		        // nextInt is normally exclusive of the top value,
		        // so add 1 to make it inclusive
		        int randomNum = rand.nextInt((max - min) + 1) + min;

		    return randomNum;
		}
		
		
		
		  
		
}
