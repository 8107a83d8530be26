/*
 * Shows the results of a Facebook photo query as a scrolling grid of thumbnails, four per row,
 * loaded in pages. onCreate sends the static FQL query. The response listener fills the parallel
 * src and big URL lists on the request thread, then posts to the main-thread handler, which starts
 * init to download the first 40 thumbnails. Each finished download appends to pic and records its
 * source index in posi, and the scroll listener loads 8 more at a time once the first batch is
 * done. A tap opens FullScreen at the photo's source index, and a long press shows the large image
 * in a dialog.
 */
package com.ixnolor.facesketch;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDisplayTest extends ActivityGroup {
	/**
	 * Thumbnail URLs from the query; big holds the large URL of the same photo at the same index,
	 * because onComplete adds to both or neither. onCreate replaces both lists with new ones.
	 */
	public static ArrayList<String> src;
	public static ArrayList<String> big;
	
	
	private ListView l;
	
	private MyAdapter m;
	/**
	 * Same list object as src, assigned in onCreate, so URLs added by the listener are seen
	 * through it.
	 */
	private ArrayList<String> l1;
	/**
	 * Side of each square thumbnail: a quarter of the screen width, e.g. 120 px on a 480 px wide
	 * screen; recomputed on rotation.
	 */
	private int image_size;
	/**
	 * Bitmaps in the order their downloads finished, not query order; failed downloads are absent,
	 * so an index here can differ from the photo's index in src.
	 */
	private ArrayList<Bitmap> pic;
	
	// maps the order of loaded thumbnails to their index in the source list
	private int[] posi;
	
	private ProgressBar p1;
	
	private int screen_width;
	
	public static PhotoDisplayTest albft;
	
	/**
	 * Next free slot in posi; advanced once per bitmap added to pic, so the two stay aligned.
	 */
	private int counter_p=0;
	
	
	public static String query;
	
	/**
	 * Created with the activity on the main thread; background callbacks post their view updates
	 * through it.
	 */
	private Handler notifyFlag=new Handler();
		
	/**
	 * Gate for tap-to-open: onClick clears it when FullScreen is launched, so later taps do
	 * nothing until it is set true again.
	 */
	public static boolean isOpenfull=true;
	
	/**
	 * False while a loadnew page is starting; set true when any thumbnail arrives, which re-arms
	 * scroll loading.
	 */
	private boolean updateFlag=true;
	
	/**
	 * True from the end of the 40th thumbnail's task until warning reports the end; the scroll
	 * listener needs both this and updateFlag.
	 */
	private boolean updateFlag1=false;
	
	private ProgressDialog pdialog;
	
	/**
	 * Enlarged-image dialog currently or last shown; onLongClick checks it to avoid opening a
	 * second one.
	 */
	private myDialog dd;
	
	private ProgressBar pdl;
		
    private TextView des;
    
    /**
     * Large-image URL that downloadbp reads in the background, so loadPhoto sets it before
     * starting that task.
     */
    private String url;
    
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.v("Tag","This activity is finish");
	}

	/**
	 * Recomputes the thumbnail size for the new width; setting the adapter again rebuilds the
	 * rows, since getView reads image_size each time it inflates one.
	 */
	public void onConfigurationChanged(Configuration new_)
	{
		Log.v("Tag","Configuration changed!");
		super.onConfigurationChanged(new_);
		Display display=getWindowManager().getDefaultDisplay();
		screen_width=display.getWidth();
		image_size=screen_width/4;	
		l.setAdapter(m);
	}
	public void onCreate(Bundle savedInstanceState)
    {
		CreateTab.display=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        albft=this;
        Display display=getWindowManager().getDefaultDisplay();
		screen_width=display.getWidth();
		image_size=screen_width/4;	
        Log.v("Tag","This is new one!");
        src=new ArrayList<String>();
        big=new ArrayList<String>();
        requestphoto();
        pic=new ArrayList<Bitmap>();
        m=new MyAdapter(this,pic);
        l1=src;
		   
    	l=(ListView)findViewById(R.id.listViewPic);
    
    	// The footer spinner shows while thumbnails load; its text view later reports that all
    	// photos are loaded.
    	RelativeLayout footer =(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_foot,null);
    	l.addFooterView(footer);
    	p1=(ProgressBar)footer.findViewById(R.id.progressBar1);
    	p1.setVisibility(View.VISIBLE);
    	des=(TextView)footer.findViewById(R.id.textView1);
    	des.setTextColor(Color.GRAY);
        l.setAdapter(m);
       
        l.setOnScrollListener(
			new UpdateScrollListner(PhotoDisplayTest.this)
		);
    }
  	/**
  	 * Sends the static query string as an FQL request through the shared Facebook session; the
  	 * answer arrives in PhotoRequestListener.onComplete.
  	 */
  	private void requestphoto()
  	{
  		Bundle params=new Bundle ();
  		params.putString("method","fql.query");
  		params.putString("query",query);
  		Log.v("Tag",params.getString("query"));
  		
  		AsyncFacebookRunner mAsync=new AsyncFacebookRunner(FacebookConnectIxnoLorActivity.facebook);
  		mAsync.request(null,params,new PhotoRequestListener());
  		
  	}
  	
	
	/**
	 * Runs on the request thread, so it only fills the URL lists directly and posts all UI work to
	 * notifyFlag.
	 */
	public class PhotoRequestListener extends BaseRequestListener{
		@Override
		public void onComplete(final String response,final Object state)
		{
			// the FQL response is a bare array, wrap it so it can be parsed as an object
			String wrapped="{\"data\":"+response+"}";
			JSONObject json=null;
	
			try {
				json=Util.parseJson(wrapped);
			} catch (FacebookError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			// A parse failure posts warn, which shows a toast.
			if (json==null)
			{
				notifyFlag.post(new warn());
				return;
			}
	
			JSONArray data = null;
			try {
				data = json.getJSONArray("data");
			} catch (JSONException e) {
				notifyFlag.post(new warn());
				return;
			}
			JSONObject photo = null;
	        
			int size=data.length();
			for(int a=0;a<size;a++)
			{
				try {
					photo=data.getJSONObject(a);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				// src is read first and src_big before either add, so an element missing either
				// field throws before anything is added.
				try {
					String t=photo.getString("src");
				
					big.add(photo.getString("src_big"));
					src.add(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
			// Hands off to the main thread, where AsyncThread starts the first thumbnail batch.
			notifyFlag.post(new PhotoDisplayTest.AsyncThread());
		
		}
		
	
	
	}
	
	public class AsyncThread implements Runnable{
        
		@Override
		public void run()
		{
			init i=new init();
       	 
			i.execute("");
		}
	}
	
	/**
	 * Sizes posi to the number of source URLs, which bounds how many bitmaps can be recorded, and
	 * starts one downloadBitmap per URL, up to 40.
	 */
	private class init extends AsyncTask<String,Void,String>{
		
		@Override
		protected String doInBackground(String... s0)
		{
			posi=new int[l1.size()];
			// start downloading the first 40 thumbnails
			for(int a=0;a<40;a++)
			{
				// Fewer than 40 photos: all are already queued, so the grid is refreshed and the
				// footer switches to the all-loaded text; no index 39 exists, so change is never
				// posted and scroll loading stays off.
				if (a>=l1.size())
				{
					notifyFlag.post(new singlepicchange());
					notifyFlag.post(new warning(PhotoDisplayTest.this));
					break;
				}
				try
				{	
					downloadBitmap db=new downloadBitmap();
					// The loop index is passed as text so the task for index 39 can mark the end
					// of the first batch.
					db.execute(l1.get(a),String.valueOf(a));
				}catch(RejectedExecutionException e)
				{
					Log.w("Tag",e.toString());				
				}
			}
			return null;
		}
    
		@Override
		protected void onPostExecute(String s)
		{
		}
		
	}
	
	/**
	 * Refreshes the grid after pic changes; hiding and showing the list makes it redraw its rows.
	 */
	private class singlepicchange implements Runnable{

        public void run()
        {
            l.setVisibility(View.GONE);
            m.notifyDataSetChanged();
            l.setVisibility(View.VISIBLE);
        } 

    }   
	
	/**
	 * One page of scrolling: starts downloads for the next 8 source URLs from counter_a.
	 */
	private class loadnew extends AsyncTask<String,Void,String>{
		Context c;
		
		public loadnew(Context c_)
		{
			c=c_;
		}

		protected void onPreExecute()
		{
			Log.v("Tag","Update start!");
			// Blocks further scroll triggers until a new thumbnail arrives and sets updateFlag
			// again.
			updateFlag=false;
			p1.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		protected void onPostExecute(String s)
		{
			Log.v("Tag","Update stop!");
			p1.setVisibility(View.GONE);
			super.onPostExecute(s);
		}

		@Override
		protected String doInBackground(String... s0)
		{
			updatelist=new Bitmap[8];
			updateFlag=false;
			// load the next 8 thumbnails
			for(int i=0;i<8;i++)
			{
				if (counter_a<l1.size())
				{
					// Passing "0" as the index means these downloads never post change, which
					// belongs to the first batch.
					new downloadBitmap().execute(l1.get(counter_a),"0");
					counter_a++;
				}
				else
				{
					
					// Source exhausted: the footer shows the all-loaded text. With 45 URLs and
					// counter_a at 40, five downloads start and this is posted three times.
					notifyFlag.post(new warning(c));
				}
			}
			Log.v("tag","add one time");
			return null;
		}
		
	}
	
	
	/**
	 * ID is a grid position, which equals an index into pic; posi turns it into the source index
	 * FullScreen receives. If the photo at src index 5 finished third, ID 2 gives FullScreen.index
	 * 5.
	 */
	private void displayBig(int ID)
	{	
		
		Log.v("TAG", String.valueOf(ID)+" "+String.valueOf(big.size()));
		if ((ID)<big.size())
		{
			
			FullScreen.index=posi[ID];
			FullScreen.isLocalflag=false;
			FullScreen.from=0;
			Intent i=new Intent(PhotoDisplayTest.this, FullScreen.class);
			startActivity(i);
		}
	}
	
	/**
	 * Downloads the large image at url while the dialog's pdl spinner shows; the bitmap reaches
	 * the ImageView by posting updatep to the main thread.
	 */
	private class downloadbp extends AsyncTask<ImageView,Void,Void>{
	
		protected void onPreExecute()
		{
		
			pdl.setVisibility(View.VISIBLE);
		
		}
		@Override
		protected Void doInBackground(ImageView... i)
		{
			try {
			
				Bitmap b=FacebookConnectIxnoLorActivity.downloadBitmap(new URL(url));
			
				notifyFlag.post(new updatep(i[0],b));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		
		}
		@Override
		protected void onPostExecute(Void n)
		{
			pdl.setVisibility(View.INVISIBLE);
		}
	
	}
	
	/**
	 * Builds and shows a dialog for the thumbnail at this pic index, sized from that thumbnail's
	 * proportions; the large image downloads afterwards inside the dialog, so the progress dialog
	 * closes before it arrives.
	 */
	public boolean loadPhoto(final int index) throws MalformedURLException, IOException
	{
		
		long starttime=System.currentTimeMillis();
                
      
      
        pdialog=new ProgressDialog(AlbumGroup.group);
        pdialog.setMessage("Downloading...");
        pdialog.setIndeterminate(true);
        pdialog.show();
       
        Log.v("Tag",String.valueOf(pdialog.isShowing()));
        LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.custom_fullimage_dialog, (ViewGroup)findViewById(R.id.layout_root));
		ImageView image=(ImageView)layout.findViewById(R.id.fullimage);
		pdl=(ProgressBar)layout.findViewById(R.id.progressBardl);
		// posi maps the pic index back to the source index, whose entry in big is the large URL.
		url=big.get(posi[index]);
		
		downloadbp dbp=new downloadbp();
		dbp.execute(image);
        // Storing the pic index as the view id lets the touch handler find the next photo.
        image.setId(index);
        // touching the enlarged image moves on to the next one
        image.setOnTouchListener(	
        	new OnTouchListener(){
	
				public boolean onTouch(View arg0,MotionEvent event)
				{
				
					// Moves to the next thumbnail in pic order while one exists; on the last one
					// the touch is consumed and the dialog stays.
					if (arg0.getId()+1<pic.size())
					{	
						dd.dismiss();
						try {
							loadPhoto(arg0.getId()+1);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return true;
				}
        	}
        );                          
        
       
        System.gc();
        
        float width=pic.get(index).getWidth();
    	float height=pic.get(index).getHeight();
    	// The dialog takes the thumbnail's proportions, since the large bitmap has not arrived
    	// yet.
    	float ratio=height/width;
    	
        dd=new myDialog(AlbumGroup.group,ratio);
        
        dd.setContentView(layout);
     
        WindowManager m=getWindowManager();
        Display d=m.getDefaultDisplay();
        WindowManager.LayoutParams p=dd.getWindow().getAttributes();        
        
        Log.v("Tag","The width is "+String.valueOf(d.getWidth())
		        		+" The height is "+String.valueOf(d.getHeight()));
	    // Portrait: width is 80% of the screen width and height follows the ratio; landscape:
	    // height is 80% of the screen height. A 130 wide, 100 high thumbnail (ratio about 0.769)
	    // gives 384x295 on 480x800 and 499x384 on 800x480.
	    if(d.getWidth()<d.getHeight())
	    {
	    		p.width=(int)(d.getWidth()*0.80f);
	    		p.height=(int)(d.getWidth()*0.80f*ratio);
	    }
	    else
	    {
	    			p.width=(int)(d.getHeight()*0.8f/ratio);
	    			p.height=(int)(d.getHeight()*0.8f);
	    }
		Log.v("Tag","The comsumed time is "+String.valueOf(System.currentTimeMillis()-starttime));
			    
		
	    
	    pdialog.dismiss();
		
       
       
	    dd.show();
		
		dd.getWindow().setAttributes(p);
	    
        return true;
	}
	
	
	/**
	 * Downloads one thumbnail; the first argument is its URL and the second its first-batch index
	 * as text.
	 */
	private class downloadBitmap extends AsyncTask<String,Void,Bitmap>{
		
		private int IdofPic;
		
		@Override
		protected Bitmap doInBackground(String...params)
		{
		
			Bitmap bm = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			HttpURLConnection conn=null;
			// indexOf returns the first match, so duplicate URLs all map to the earliest photo.
			IdofPic=l1.indexOf(params[0]);
			try
			{
		
				URL aURL = new URL(params[0]);
				conn = (HttpURLConnection)aURL.openConnection();
				conn.connect();
				is = conn.getInputStream();
				bis = new BufferedInputStream(is);
				bm = BitmapFactory.decodeStream(bis);
			} catch (IOException e) {
				Log.e("BitmapUtil", e.toString());
				e.printStackTrace();
			} finally {
				try {
					if (bis != null) bis.close();
					if (is != null) is.close();
					if(conn!=null) conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
			// the last picture of the first batch
			if (Integer.parseInt(params[1])==39)
			{
				notifyFlag.post(new change());
			}
			return bm;
		}
		
		@Override
		protected void onPostExecute(Bitmap b)
		{
			
			// Failed downloads get no slot in pic or posi, so counter_p keeps both aligned.
			if(b!=null)
			{								
				posi[counter_p++]=IdofPic;			
				pic.add(b);
				notifyFlag.post(new PhotoDisplayTest.singlepicchange());
					// A new thumbnail re-enables scroll loading after loadnew cleared it.
					updateFlag=true;
			}
		}
	}
	
	private class updatep implements Runnable{
		private ImageView image;
		private Bitmap bp;
		public updatep(ImageView b,Bitmap bp_)
		{
			image=b;
			bp=bp_;
		}
		@Override
		public void run()
		{
			image.setImageBitmap(bp);
		}
	}
	
private class myDialog extends Dialog{
		
		public myDialog(Context con, float ratio)
		{
			super(con,R.style.mydialogstyle);
			this.setCanceledOnTouchOutside(true);
			
		}
	}
	
	/**
	 * Ends the first batch: refreshes the grid, hides the footer spinner and, through updateFlag1,
	 * lets scrolling load more pages.
	 */
	private class change implements Runnable{
		@Override
		public void run()
		{
			
			m.notifyDataSetChanged();
			p1.setVisibility(View.GONE);
			updateFlag1=true;
			
		}
		
	}
	
	private Bitmap[] updatelist;
	
	/**
	 * Appends the non-null entries of updatelist to pic, then refreshes the grid and re-enables
	 * scroll loading.
	 */
	private class notify implements Runnable{
		Context c;
		
		public notify(Context c_)
		{
			c=c_;
		}
		
		@Override
		public void run()
		{
			for(int j=0;j<8;j++)
			{
				if(updatelist[j]!=null)
					pic.add(updatelist[j]);
			
			}
		
			
			m.notifyDataSetChanged();
			updateFlag=true;
		}
	}
	
	/**
	 * Posted once nothing is left to load; clearing updateFlag1 stops the scroll listener from
	 * starting more pages.
	 */
	private class warning implements Runnable{
		
		Context c;
		
		public warning(Context c_)
		{
			c=c_;
		}
		public void run()
		{
			updateFlag1=false;
			
			p1.setVisibility(View.GONE);
			
			des.setVisibility(View.VISIBLE);
			des.setTextColor(Color.GRAY);
			des.setText(getString(R.string.photoallloaded));
							
		}
	}

	
	/**
	 * Toast for a query response that could not be parsed.
	 */
	private class warn implements Runnable{
		public void run()
		{
			Toast.makeText(PhotoDisplayTest.this,
					getString(R.string.facebookerror),Toast.LENGTH_SHORT).show();
						
		}
	}
	
	/**
	 * Index in src of the next URL for scroll loading; init fetches the first 40.
	 */
	private int counter_a=40;
	/**
	 * After the row count grows past the last seen total, reaching the bottom starts one loadnew
	 * page, and loading stays true until the count grows again; totalItemCount includes the footer
	 * row.
	 */
	private class UpdateScrollListner implements OnScrollListener{
		
		private boolean loading = true;
		private int previousTotal = 0;	
		private int currentPage = 0;	
		Context c;
		public UpdateScrollListner(Context c_)
		{
			c=c_;
			
		}
		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			if(updateFlag&&updateFlag1)
			{
				if (loading) {
					if (totalItemCount > previousTotal) {
						loading = false;
						previousTotal = totalItemCount;	
						currentPage++;
					}
				}
				// reached the end of the list, load more
				if(!loading&&(totalItemCount-visibleItemCount)<=(firstVisibleItem)){
					loading=true;
				
					loadnew loadnew_=new loadnew(c);
					loadnew_.execute("");
				
				}
			}
			}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			
		}
		
	}
	
	/**
	 * Adapter over pic that lays out four thumbnails per row and handles taps and long presses on
	 * them.
	 */
	private class MyAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener{
		private ArrayList<Bitmap> srclist;
	    private Context context;
        
	    public MyAdapter(Context c,ArrayList<Bitmap> list)
	    {
	    	context=c;
	    	srclist=list;	
	    								
	    }
	    // four thumbnails per row
	    @Override
	    public int getCount(){
			// Rows are size/4 rounded up: 10 bitmaps give 3 rows, the last holding 2.
			return (srclist.size()%4==0? srclist.size()/4 : srclist.size()/4+1);
		}	

	    @Override
	    public Object getItem(int position){
	        return null;
	    }

	    @Override
	    public long getItemId(int position){
	        return position;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent){   
	    	View row=((Activity)(context)).getLayoutInflater().inflate(R.layout.photorow, null);
			   
	    	ImageView i1,i2,i3,i4;
	        FrameLayout.LayoutParams lparam=new FrameLayout.LayoutParams(image_size, image_size);
	        i1=(ImageView)row.findViewById(R.id.imageView1);
	        i2=(ImageView)row.findViewById(R.id.imageView2);
		    i3=(ImageView)row.findViewById(R.id.imageView3);
		    i4=(ImageView)row.findViewById(R.id.imageView4);
		    // Each image's id is its index in pic, which the click handlers pass on to displayBig
		    // and loadPhoto.
		    i1.setId(position*4);
		    i2.setId(position*4+1);
		    i3.setId(position*4+2);
		    i4.setId(position*4+3);
		    		    
		    i1.setLayoutParams(lparam);
		    i2.setLayoutParams(lparam);
		    i3.setLayoutParams(lparam);
		    i4.setLayoutParams(lparam);
		   		    		    
		    i1.setScaleType(ScaleType.CENTER_CROP);
		    i2.setScaleType(ScaleType.CENTER_CROP);
		    i3.setScaleType(ScaleType.CENTER_CROP);
		    i4.setScaleType(ScaleType.CENTER_CROP);
		    
		    	
		    // Empty slots in the last row become invisible rather than gone, so filled slots keep
		    // their columns.
		    if(srclist.size()>(position*4))
		    {
		    	i1.setImageBitmap(srclist.get(position*4));
		    	if (srclist.size()>(position*4+1))
		    	{
		    		i2.setImageBitmap(srclist.get(position*4+1));
		    		if (srclist.size()>(position*4+2))
		    		{
		    			i3.setImageBitmap(srclist.get(position*4+2));
		    			if (srclist.size()>(position*4+3))
		    			{
		    				i4.setImageBitmap(srclist.get(position*4+3));
		    			}
		    			else
		    				i4.setVisibility(View.INVISIBLE);
		    		}
		    		else
		    		{
		    			i3.setVisibility(View.INVISIBLE);
	    				i4.setVisibility(View.INVISIBLE);
		    		}
		    	}
		    	else
		    	{
		    		i2.setVisibility(View.INVISIBLE);
	    			i3.setVisibility(View.INVISIBLE);
	    			i4.setVisibility(View.INVISIBLE);
		    	}
		    }
		   
		    i1.setOnClickListener(this);
		    i2.setOnClickListener(this);
		    i3.setOnClickListener(this);
		    i4.setOnClickListener(this);
		    i1.setOnLongClickListener(this);
		    i2.setOnLongClickListener(this);
		    i3.setOnLongClickListener(this);
		    i4.setOnLongClickListener(this);	
		    
		    
		    return row;
	    }
			
	    @Override
	    public void onClick(View arg0)
	    {
			if (isOpenfull)
			{
		
				isOpenfull=false;
				displayBig(arg0.getId());
			}
	    }
			
		@Override
		public boolean onLongClick(View v)
		{
			// Opens a dialog only when none exists or the last one is closed, so long presses do
			// not stack dialogs.
			if (PhotoDisplayTest.this.dd==null)
			{
				try {
					PhotoDisplayTest.this.loadPhoto(v.getId());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else
			{
				if (!PhotoDisplayTest.this.dd.isShowing())
				{
					
					try {
						PhotoDisplayTest.this.loadPhoto(v.getId());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
					
			}
			return true;
		}
			
	}
}
