/*
 * Shows the user's saved favorite jokes one at a time. LoadData reads them once from JokesData
 * into the jokes array, and the next, previous and random buttons step through that array while
 * num_pregunta shows the current index. The text on screen can be shared through a chooser, posted
 * through a Twitter URL or read aloud with TextToSpeech. The speech engine is created in onCreate,
 * checks five languages in onInit and reports finished utterances back through handler. The
 * QuickAction popup and the options menu use the same ID constants, and onCreate calls LoadData
 * before any navigation because LoadNext, LoadPrev and Aleatorio all read jokes.length.
 */
package com.torririx.einstein;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class Favoritos extends SherlockActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	
	private ImageButton play;
	private ImageButton stop;
	
	
	private Button btEnviarSMS;
	
	JokesData dataBase;
    /**
     * Snapshot taken by LoadData, with one entry per stored favorite in table order; adding a
     * favorite does not refresh it.
     */
    String[] jokes;
    
    TextView tvName, tvJoke, num_pregunta;
    Button btMore; 
    ImageButton btAddToFav;
	
	private static final int ID_ADD  = 1;
	private static final int ID_BACK =2;
	private static final int ID_PLAY =3;
	private static final int ID_TWITTER =4;
	private static final int ID_COMMENT =5;
	private static final int ID_EXIT =6;
	
	
 

	String numCadena;
	
	int count = 0;
	/**
	 * The index only ever grows or shrinks by one and is reduced modulo jokes.length when
	 * displayed, so stepping wraps around the list.
	 */
	int position = 0;  //position++ in loadNext().
	
	public final static int Menu2 = 3;
	public final static int Menu1 = 2;
	public final static int Menu3 = 4;
	
	private ImageButton btPlay;
	private ImageButton btParar;
	private EditText texto;
	private Button btLimpiar;
	private Button btFin;
	
	/**
	 * Display labels in the same order as loc and idiDisponible; onInit appends a marker to each
	 * language the engine cannot use.
	 */
	private String[] idiomas ={
			"  Español",
			"  Inglés",
			"  Francés",
			"  Italiano",
			"  Alemán"
			};
	private boolean[] idiDisponible = new boolean[idiomas.length];
	private Locale[] loc = new Locale[idiomas.length];
	private boolean recepSMS = false;
	private int vIdioma=IDIOMA_POR_DEFECTO;
	/**
	 * Both start at the middle of the 0..100 bars, which setTono and setVelocidad map to pitch 1.0
	 * and the normal rate 1.0.
	 */
	private int vTono=50;
	private int vVelocidad=50; 

	private SharedPreferences prefe=null; 
	private SharedPreferences.Editor editor=null; 
	private SeekBar tono;
	private SeekBar velocidad;
	private Spinner comboIdioma;
	
	private TextToSpeech tts;
	/**
	 * Carries the utterance id "END"; the engine reports completion to onUtteranceCompleted only
	 * for utterances that were given an id.
	 */
	private HashMap<String, String> miHas;
	/**
	 * Built on the main thread, so messages sent from the speech callback run habilitarControles
	 * on the UI thread.
	 */
	private final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				habilitarControles();
				}
	};
	
	
	 /**
	  * Builds a plain-text ACTION_SEND with the app's tell-a-friend strings for the Menu1 id only,
	  * and returns false in every case.
	  */
	 public boolean applyMenuChoice(MenuItem menuItem) {
		    switch (menuItem.getItemId()) {
		  case Menu1:
	          Intent i = new Intent(android.content.Intent.ACTION_SEND);
	          i.setType("text/plain");
	          i.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.TellAFriendTitle));
	          i.putExtra(Intent.EXTRA_TEXT, getText(R.string.TellAFriendText));
	          startActivity(Intent.createChooser(i, "Recomendar a un amigo"));
		      break;
		        
		    }
		 return false;
		}

	/**
	 * Copies first and then second into one pre-sized list, e.g. {a, b} and {c} give {a, b, c}.
	 */
	String[] con(String[] first, String[] second) {
		ArrayList<String> list = new ArrayList<String>(first.length + second.length);
		Collections.addAll(list, first);
		Collections.addAll(list, second);
		return list.toArray(new String[0]);
	}

	public String keywords() {
		return null;
	}

	public String query() {
		return null;
	}

	/**
	 * An empty table gives a zero-length array, which LoadNext then reports with its placeholder
	 * text.
	 */
	protected void LoadData() {
		ArrayList<String> list = dataBase.getFavJokes(Favoritos.this);
		
		jokes = list.toArray(new String[list.size()]);
	}
	
	/**
	 * Increments before showing, so the first call after onCreate (position 0) with 3 favorites
	 * shows jokes[1] and the label "Favoritos 1 / 3"; the label shows the 0-based index.
	 */
	protected void LoadNext(){
		
		count++;
		 // With no favorites the modulo below would divide by zero, so this branch only shows the
		 // placeholder.
		 if (jokes.length>0){
			  position++;
		    tvJoke.setText(jokes[position % jokes.length]);
		    numCadena = Integer.toString(position % jokes.length);
		    num_pregunta.setText("Favoritos " + numCadena + " / " + (jokes.length));
		    
		    
		 }
		 else {
		   tvJoke.setText("No hay favoritos");
		 }
		 
		    }	 
	
	
	@SuppressLint("ParserError")
	protected void LoadPrev() {
		// Wraps from 0 to jokes.length so that the decrement below lands on the last entry, e.g.
		// with 3 favorites position becomes 3 and then 2, showing jokes[2].
		if (position==0){
			position=jokes.length;
			String numCadena = Integer.toString(position);
			 
			    num_pregunta.setText("Chiste: " + numCadena + " / " + (jokes.length));
		    }
		
		 position--;
		
		
		
		 System.out.println("test " +tvJoke.getText() );
        	
			    // The lookup runs only while the view does not hold the placeholder text that
			    // LoadNext sets for an empty list.
			    if (!tvJoke.getText().equals("No hay favoritos")){
			        tvJoke.setText(jokes[position % jokes.length]);
			        
				    
				    count++;
				   
				    numCadena = Integer.toString(position % jokes.length);
				     
				    num_pregunta.setText("Favoritos \n" + numCadena +  " / " + (jokes.length));
				  
			    }
			
		    }
	
	/**
	 * used to add this joke to favs
	 * the joke is the one shown on screen
	 */
	protected void addToFavorites() {	
		// The text on screen is stored, and the result is true when it was already present; jokes
		// is not reloaded, so a new favorite cannot be reached by navigation until LoadData runs
		// again.
		boolean exists = dataBase.addFavJoke(Favoritos.this, tvJoke.getText().toString());
		
		if (!exists)
			Toast.makeText(getApplicationContext(), "Añadido a Mis Favoritos", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(getApplicationContext(), "Ya está en Mis Favoritos", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * reloads the favorites and shows the next one
	 */
	protected void removeFromFavorites() {
		// Re-reads the table and then advances one step from the current position.
		LoadData();
		LoadNext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied before super.onCreate and setContentView, so the inflated layout
		// uses it.
		setTheme(SampleList.THEME);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritos);
		
		dataBase = new JokesData(this);
		 tvJoke = (TextView) findViewById(R.id.TextViewJoke);
		Typeface fontBrlnsr = Typeface.createFromAsset(getAssets(),
			    "fonts/BRLNSR.TTF");
		
		 Typeface fontCandara = Typeface.createFromAsset(getAssets(),
				    "fonts/Candara.ttf");
		
		 tvJoke.setTypeface(fontCandara);	
		 miHas = new HashMap<String, String>();
	     miHas.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "END");
		 // Creation is asynchronous, and the engine becomes usable only once onInit is called with
		 // this activity as listener.
		 tts = new TextToSpeech(this, this);
		  	// Opens the preference file that grbPreferencias writes through editor.
		  	prefe = getSharedPreferences("prefSMS", MODE_PRIVATE);
			editor = prefe.edit();
			num_pregunta = (TextView) findViewById(R.id.num_pregunta);
			
			ImageButton btn = (ImageButton) findViewById(R.id.imageButton3);
			ImageButton btn2 = (ImageButton) findViewById(R.id.imageButton2);
			btn2.setOnClickListener(new View.OnClickListener() {
				
				
				
				public void onClick(View v) {
					Aleatorio();
				}
			});
			
			
			
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				
				
				public void onClick(View v) {
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.frasesapp"));
      	  			startActivity(intent);
				}
			});
			
			View btNext = findViewById(R.id.ButtonNext);
			btNext.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View v) {
					LoadNext();
				}
			});
			
			
			View btPrev = findViewById(R.id.ButtonPrev);
			btPrev.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View v) {
					LoadPrev();
				}
					
				});
			
			
			findViewById(R.id.ButtonSend).setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_SEND);
				    i.setType("text/plain");
				    i.putExtra(Intent.EXTRA_SUBJECT, "");
				    // Shares whatever is currently displayed, including the placeholder when there
				    // are no favorites.
				    i.putExtra(Intent.EXTRA_TEXT, tvJoke.getText());
				    startActivity(Intent
				            .createChooser(i, "Compartir frase vía:"));
				}
			});
			 

			// The order matters because LoadNext indexes the array that LoadData fills.
			LoadData();
			LoadNext(); 
			QuickAction mQuickAction;
			
			// create quick action items
			
			ActionItem backAction = new ActionItem(ID_BACK, "   Volver     ", getResources().getDrawable(R.drawable.volver));
			ActionItem playAction = new ActionItem(ID_PLAY, "  Reproducir  ", getResources().getDrawable(R.drawable.altavoz));
			ActionItem twitterAction = new ActionItem(ID_TWITTER, "Enviar Twitter", getResources().getDrawable(R.drawable.twitter));
			ActionItem commentAction = new ActionItem(ID_COMMENT, "   Comentar   ", getResources().getDrawable(R.drawable.comment));
			ActionItem exitAction = new ActionItem(ID_EXIT, "    Salir     ", getResources().getDrawable(R.drawable.exit));
			
			exitAction.setSticky(true);

			mQuickAction 	= new QuickAction(this);
			mQuickAction.addActionItem(backAction);
			mQuickAction.addActionItem(playAction);
			mQuickAction.addActionItem(twitterAction);
			mQuickAction.addActionItem(commentAction);
			mQuickAction.addActionItem(exitAction);
			// Dispatches by actionId; ID_BACK finishes this screen and then starts Jokes, and its
			// if stands apart from the chain that handles the other ids.
			mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {
					ActionItem actionItem = source.getActionItem(pos);


					//go back to the jokes activity
					if (actionId == ID_BACK) {
						finish();
	    				startActivity(new Intent(getBaseContext(), Jokes.class));
					}
					if (actionId == ID_PLAY) {
						hablar();
					}

					else if (actionId == ID_TWITTER) {
						try {
			    			// The shown text is URL-encoded into the status parameter, and any
			    			// exception, such as no activity able to open the link, is logged and
			    			// not rethrown.
			    			startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://twitter.com/home?status=" + Uri.encode(tvJoke.getText().toString()))));
			    		} catch (Exception ex) {
			    			Log.e("Kurt", "Error al compartir en Twitter: " + ex.toString());
			    		}
					}
					
					else if (actionId == ID_COMMENT) {
		    			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.frasesapp"));
		    			startActivity(intent);
						
					}
					else if (actionId == ID_EXIT) {
						finish();
					}
				}
			});
			mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
				@Override
				public void onDismiss() {
					Toast.makeText(getApplicationContext(), "Ups..dismissed", Toast.LENGTH_SHORT).show();
				}
			});

			ImageButton btn1 = (ImageButton)findViewById(R.id.top);
			btn1.setOnClickListener(new View.OnClickListener() {         
			public void onClick(View v) {
				mQuickAction.show(v);
				} 
			});  
	}
	
	@Override
	protected void onDestroy() {
		// Releases the speech engine created in onCreate.
		tts.shutdown();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	

	
	/**
	 * Maps valor linearly from [minOld, maxOld] to [minNew, maxNew]. The float cast comes before
	 * the division, so (2-0)/(100-0) gives 0.02 rather than the integer 0. For example,
	 * setTono(50) gives 0.02 * 50 + 0 = 1.0. Equal old bounds give infinity or NaN rather than an
	 * exception.
	 */
	private float cambioEscala(int minOld, int maxOld, int minNew, int maxNew, int valor) {
		return (float) (maxNew - minNew) / (maxOld - minOld) * (valor - minOld) + minNew;
		}
	
	private void desHabilitarControles() {
	}

	private void habilitarControles() {
	}
	
	/**
	 * commit writes the four values at once and synchronously.
	 */
	private void grbPreferencias() {
		editor.putBoolean("activarSMS", recepSMS);
		editor.putInt("valTono", vTono);
		editor.putInt("valVelocidad", vVelocidad);
		editor.putInt("valIdioma", vIdioma);
		editor.commit();
		}
	
	/**
	 * QUEUE_FLUSH drops anything still being spoken, and the controls are disabled only when speak
	 * reports SUCCESS.
	 */
	private void hablar() {
         String pHablar =  tvJoke.getText().toString();
	
		if (tts.speak(pHablar, TextToSpeech.QUEUE_FLUSH, miHas) == TextToSpeech.SUCCESS) {
			desHabilitarControles();
			}
	}
	
	private void setTono(int p) {
		// A bar value of 0..100 becomes a pitch of 0..2, so 25 gives 0.5.
		float mPitch = cambioEscala(0,MAX_BAR_TONO,MIN_TONO,MAX_TONO,p);
		tts.setPitch(mPitch);
	}
	 
	private void setVelocidad(int v) {
		float mVelocidad;
		// the bar's middle (50) maps to the normal rate
		if (v>50) mVelocidad = cambioEscala(50,MAX_BAR_VELOCIDAD,MED_VELOCIDAD,MAX_VELOCIDAD,v);
		else mVelocidad = cambioEscala(0,50,MIN_VELOCIDAD,MED_VELOCIDAD,v); 
		// For example, a bar value of 75 gives 2/50 * 25 + 1 = 2.0, 25 gives 1/50 * 25 = 0.5, and
		// 100 gives the maximum 3.0.
		tts.setSpeechRate(mVelocidad);
	}

	/**
	 * Registers the completion listener and then checks each of the five locales; results below
	 * LANG_AVAILABLE (missing data or not supported) mark that language as unusable, while all
	 * others set its idiDisponible flag.
	 */
	public  void onInit(int status) {
			tts.setOnUtteranceCompletedListener(this);
	
			
			int error = 0; //No existen problemas
			loc[0] = new Locale("es","","");
			loc[1] = new Locale("en","","");
			loc[2] = new Locale("fr","","");
			loc[3] = new Locale("it","","");
			loc[4] = new Locale("de","","");
			for (int i=0; i<idiomas.length; i++) {
				if (tts.isLanguageAvailable(loc[i]) < TextToSpeech.LANG_AVAILABLE) {
					error++;// Contabilizo el error de no ser posible el uso del lenguaje #i
					idiomas[i] = idiomas[i]+" "+"(no disponible)";
					}
				else idiDisponible[i] = true;
				}

		}

	// Implements TextToSpeech.OnUtteranceCompletedListener.onUtteranceCompleted().
	public void onUtteranceCompleted(String uttId){
		// The engine may call this from a thread other than the main one, so it only posts an
		// empty message to handler.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Picks position from 0..439 and shows it modulo the list size, e.g. 7 with 3 favorites shows
	 * jokes[1]; LoadNext and LoadPrev continue from the position chosen here.
	 */
	protected void Aleatorio(){
		 count++;
			if (jokes.length>0){
				
				   Random rand = new Random();
				   position = rand.nextInt(440);
				   
			
				    
			   
			    tvJoke.setText(jokes[position % jokes.length]);
			    numCadena = Integer.toString(position % jokes.length);
			     
			    num_pregunta.setText(numCadena + " / " + (jokes.length));
			  
		    }
	    }
	
			  	
		
		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	
			// Each entry uses its ID constant as its item id, so onOptionsItemSelected handles it
			// in the same switch as the QuickAction ids.
			menu.addSubMenu(2, ID_BACK, 2, "Volver");
		
			menu.addSubMenu(3, ID_PLAY, 3, "Reproducir");
			
			menu.addSubMenu(5, ID_COMMENT, 5, "Comentar");

			menu.addSubMenu(6, ID_EXIT, 6, "Salir");
							
	    	return super.onCreateOptionsMenu(menu);
		}		
		
		
		
	    	@Override
	    	public boolean onOptionsItemSelected(MenuItem item) {
				
				
				
	    		// Returns true for every item, including unknown ids, so no item selection reaches
	    		// the superclass.
	    		switch (item.getItemId()) {
	    			case ID_ADD:
	    				System.out.println("test 1: " + item.getItemId());
	    				addToFavorites();
	    				
	    				break;
	    				
	    				
	    				
	    			case ID_BACK:
	    				finish();
	    				
						break;
						
	    			case ID_PLAY:
	    				System.out.println("test 2: " + item.getItemId());
	    				
	    				
	    				
	    				hablar();
	    				
	    				
	    				
						break;
						
	    			case ID_TWITTER:
	    				//Let's share the joke on Twitter
	    				System.out.println("test 2: " + item.getItemId());
	    				
	    				try {
									startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://twitter.com/home?status=" + Uri.encode(tvJoke.getText().toString()))));
			    		 		} catch (Exception ex) {
			    			Log.e("Kurt", "Error al compartir en Twitter: " + ex.toString());
			    		 		}
	    				
	    				
						break;
	    				
	    				
	    			case ID_COMMENT:
	    				//Let's open the app's market page
	    				System.out.println("test 2: " + item.getItemId());
	    				 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.frasesapp"));
	    	  			startActivity(intent);
	    				
	    				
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
	  	    
	  	 
	    	
	    	
	    	
	  //-----------------------------------------------------------------------
	  	 static final int MAX_BAR_TONO = 100;
	  	 /**
	  	  * Both bars run from 0 to these maxima, and the speech ranges below are the targets that
	  	  * cambioEscala maps them onto.
	  	  */
	  	 static final int MAX_BAR_VELOCIDAD = 100;
	  	 static final int MAX_TONO = 2;
	  	 static final int MAX_VELOCIDAD = 3;
	  	 static final int MED_VELOCIDAD = 1;
	  	 static final int MIN_BAR = 41;
	  	 static final int MIN_TONO = 0;
	  	 static final int MIN_VELOCIDAD = 0;
	  	 static final int IDIOMA_POR_DEFECTO=0;
	  	
	  	 
	  	 private AlertDialog.Builder acercaDe; // Cuadro de dialogo "Acerca de..."
}
