/*
 * Shows the splash layout with one button that opens a share chooser. The subject, body and
 * chooser title all come from string resources.
 */
package com.torririx.einstein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Splash extends Activity {
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash);
        
        
		Button bmReccomend=(Button)findViewById(R.id.bmReccomend);

		bmReccomend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// abrir la nueva actividad y lo demás
								
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// The plain-text type lets any app that accepts text appear in the chooser.
				sendIntent.setType("text/plain");
				sendIntent.putExtra( Intent.EXTRA_SUBJECT, getText(R.string.RecommendTitle)); 
				sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.RecommendText));
				startActivity(Intent.createChooser(sendIntent, getText(R.string.RecommendTextChooser)));		
			
								
				
			}

		});
        

        
    }
}
