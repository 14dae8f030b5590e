/*
 * Shows the cover layout for three seconds and then hands over to the joke screen. A
 * CountDownTimer started in onCreate fires once after 3000 ms, then finishes this activity and
 * starts Jokes.
 */
package com.torririx.einstein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class Portada extends Activity {
	MyCount counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portada);

        counter = new MyCount(3000, 1000);
		counter.start();
		
    }

    @Override
    protected void onDestroy() {
        // A cover closed before the three seconds end must not start Jokes later.
        counter.cancel();
        super.onDestroy();
    }
    
    
    
    public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			
			counter.cancel();
			// finish only schedules closing, so startActivity on the next line still runs from
			// this context.
			finish();
		    
			startActivity(new Intent(getBaseContext(), Jokes.class));
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		
	}
    
    
}
