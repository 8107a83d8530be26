/*
 * Entry screen that turns an incoming or chosen image into a local file path and opens FullScreen
 * on it. Shared and viewed images are resolved through getRealPathFromURI. Gallery picks return
 * under request code 123. Camera shots return under 111, go through startPhotoZoom's crop, and
 * come back under 3. Each route stores the path in the static filepath before FullScreen starts.
 * When isatuo is true, creation instead hands off to login().
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class WelcomeActivity extends Activity {
	
	/**
	 * Cleared by the send and view branches so that this creation skips login(); the else branch
	 * further down sets it back to true, so the skip lasts for one creation only.
	 */
	public static boolean isatuo = true;
	/**
	 * Path of the image FullScreen is opened on; being public and static it outlives this
	 * activity, and it starts out as the crop output file.
	 */
	public static String filepath = Environment.getExternalStorageDirectory() + "/temp_c.jpg";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation of this screen, before any route below starts FullScreen.
		FullScreen.isLocalflag = false;
		//Get the intent
		Intent intent = getIntent();
		String action = intent.getAction();  
		Uri uri;
		//Intent for SEND
		if(Intent.ACTION_SEND.equals(action)){
			uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
			filepath = getRealPathFromURI(uri);
			Intent i = new Intent(WelcomeActivity.this, FullScreen.class);
			i.putExtra("isLocal", true);
			// An image that cannot be read was told of; then nothing opens.
			if(filepath != null){
				startActivity(i);
			}
			isatuo = false;
			finish();
		}
		
		//Intent for VIEW
		if(Intent.ACTION_VIEW.equals(action)){
			uri = intent.getData();
			Log.v("Tag","The path under actiont_view is "+getRealPathFromURI(uri));
			filepath = getRealPathFromURI(uri);
			Intent i = new Intent(WelcomeActivity.this, FullScreen.class);
			i.putExtra("isLocal", true);
			Log.v("Tag", "Evyerthing went fine here!");
			if(filepath != null){
				startActivity(i);
			}
			isatuo = false;
			finish();
		}
		// Only the send and view branches clear isatuo, so a plain launch goes to login(), which
		// starts the Facebook screen and finishes this one.
		if(isatuo){
			Log.v("Tag", "isatuo is true!");
			login();
		}else{
			isatuo = true;
		}

		// Title removal has to come before setContentView, since requestWindowFeature cannot be
		// applied once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		
		
		
		login = (ImageView) findViewById(R.id.imageViewIV);
		// Returning true consumes ACTION_DOWN, which is what makes the later ACTION_UP reach this
		// listener; down shows the pressed background, and up clears it and acts.
		login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                     login.setBackgroundResource(R.drawable.buttonbackground);
                }
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                	login.setBackgroundColor(Color.TRANSPARENT);
                	login();
                }
                return true;
            }

        });
		
		
		ImageButton gallery = (ImageButton) findViewById(R.id.button1);
		ImageButton camera = (ImageButton) findViewById(R.id.button2);
		
		// Same press pattern; release opens a JPEG picker whose answer comes back to
		// onActivityResult under request code 123.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					gallery.setBackgroundResource(R.drawable.buttonbackground);
                }
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                	gallery.setBackgroundColor(Color.TRANSPARENT);
                	Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);  
                	getImage.addCategory(Intent.CATEGORY_OPENABLE);  
                	getImage.setType("image/jpeg");  
                	startActivityForResult(getImage, 123);
                }
                return true;
			}
		});
		// On release the camera writes its shot to temp.jpg on external storage; request code 111
		// later sends that file on to cropping.
		camera.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					camera.setBackgroundResource(R.drawable.buttonbackground);
                }
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                	camera.setBackgroundColor(Color.TRANSPARENT);
                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
                	intent.putExtra(MediaStore.EXTRA_OUTPUT, 
                				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                	startActivityForResult(intent, 111);
                }
                return true;
			}
		});

	}
	
	/**
	 * Routes results by request code: 111 (camera, only on RESULT_OK) crops temp.jpg, 123
	 * (gallery) opens the picked image, and 3 (crop) opens temp_c.jpg. For 123, a missing intent,
	 * URI or resolved path ends the handling with nothing opened.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);    
	    if (requestCode == 111 && resultCode == RESULT_OK) {  
	    	File picture = new File(Environment.getExternalStorageDirectory() 
	               + "/temp.jpg"); 
	        startPhotoZoom(Uri.fromFile(picture));  
	    } 
	    if(requestCode == 123){
	    	if(data == null){
	    		return;
	    	}
	    	Uri originalUri = data.getData();
	    	
	    	if(originalUri == null){
	    		return;
	    	}
	    	filepath = getRealPathFromURI(originalUri);
	    	if(filepath == null){
	    		return;
	    	}
	    	Intent i = new Intent(WelcomeActivity.this, FullScreen.class);
	    	i.putExtra("isLocal", true);
	    	finish();
	    	startActivity(i);
	    } 
	    // The crop result is checked only for a non-null intent; the image itself is read from the
	    // crop output file, not from the intent.
	    if (requestCode == 3) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                data.getExtras();
                Intent i = new Intent(WelcomeActivity.this, FullScreen.class);
                i.putExtra("isLocal", true);
                filepath = Environment.getExternalStorageDirectory() + "/temp_c.jpg";
                Log.v("Tag", "Evyerthing went fine here!");
                startActivity(i);
            }
        }
	}
	
	/**
	 * Asks a crop activity to write its result to temp_c.jpg. With return-data false the bitmap
	 * stays out of the result intent, so the code-3 branch of onActivityResult reads the file
	 * instead.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_c.jpg")));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 3);
	}
	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row's value. With no
	 * cursor it falls back to the URI's own path. Any exception, including one from a null URI,
	 * shows the imageparsefailed toast and returns null, which every caller treats as no image.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		
		try {  
		Log.v("Tag",contentUri.getPath());
      String[] proj = { MediaStore.Images.Media.DATA };  
      Cursor cursor = managedQuery(contentUri, proj, null, null, null);
      if(cursor == null){
      	Log.v("tG","THE CURSOR IS NULL");
      	return contentUri.getPath();
      }
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
      cursor.moveToFirst();
      return cursor.getString(column_index);
      }catch (Exception e) {
    	  Toast.makeText(this, getString(R.string.imageparsefailed),
                  Toast.LENGTH_SHORT).show();
    	  return null;
		}
  } 
	private ImageView login;
	
	/**
	 * Sets the Facebook screen's login flag before starting it, then finishes this activity.
	 */
	public void login(){
		Intent i = new Intent(this, FacebookConnectIxnoLorActivity.class);
		FacebookConnectIxnoLorActivity.isloginflag = true;
		startActivity(i);
		finish();
	}

}
