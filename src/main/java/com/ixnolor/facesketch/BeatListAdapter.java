/*
 * Backs a scrolling list of name rows, each with a picture downloaded from the matching entry of a
 * second list and a letter header wherever the first letter changes. The constructor maps every
 * upper-cased first letter to the last position starting with it and keeps the sorted letters as
 * sections. getPositionForSection uses these to jump to the first row of a letter. getView
 * inflates a row, picks its header by comparing with the previous name, and starts a
 * downloadBitmap task whose result updatedes applies through the notifyFlag handler.
 */
package com.ixnolor.facesketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class BeatListAdapter extends BaseAdapter implements SectionIndexer{
	 private LayoutInflater mInflater;
	 /**
	  * Names and image URLs are paired by index, so src needs an entry for every position in arr.
	  */
	 private List<String> stringArray;
	 private List<String> srcArray;
	 private ArrayList<Bitmap> firstpage = new ArrayList<Bitmap>();
	 Context context_;
	 String[] sections;
	 private Handler notifyFlag = new Handler();
	 /**
	  * Maps each letter to the last index with that letter, since put overwrites earlier ones. The
	  * sections and headers assume arr is sorted by first letter.
	  */
	 HashMap<String,Integer> alphaIndexer;
	 public BeatListAdapter(Context context, List<String> arr, List<String> src){
		 mInflater = LayoutInflater.from(context);
		 context_=context;
		 stringArray = arr;
		 srcArray = src;
		 alphaIndexer = new HashMap<String,Integer>();
		 int s = arr.size();
		 for (int i=0; i<s;i++){
			 String name = arr.get(i);
			 // Each name needs at least one character for this substring.
			 name = name.substring(0, 1);
			 name = name.toUpperCase();
			 alphaIndexer.put(name,i);
		 }
		 
		 Set<String> sectionLetters = alphaIndexer.keySet();
		 ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		 // Sorted so that section i matches the i-th letter group of a sorted arr.
		 Collections.sort(sectionList);
		 sections = new String[sectionList.size()];
		 sectionList.toArray(sections);
	 }
	 
	static class ViewHolder{
		 TextView historyData;
	 }
	 
	 public int getCount() {
		 return stringArray.size();
	 }
	 
	 public Object getItem(int position) {
		 return position;
	 }
	 
	 public long getItemId(int position) {
		 return position;
	 }
	 
	 private void setSection(LinearLayout header, String label){
		 TextView text = new TextView(context_);
		 header.setBackgroundResource(R.drawable.sectionbg);
		 text.setTextColor(Color.parseColor("#3B5998"));
		 text.setText(label.substring(0,1).toUpperCase());
		 text.setTextSize(20);
		 text.setPadding(5, 0, 0, 0);
		 text.setGravity(Gravity.CENTER_VERTICAL);
		 header.addView(text);
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		 // A fresh row on each call means setSection never adds a second header text to a row that
		 // already has one.
		 convertView = mInflater.inflate(R.layout.history_list_view, null);
		 LinearLayout header = (LinearLayout)convertView.findViewById(R.id.section);
		 String label = stringArray.get(position);
		 String src = srcArray.get(position);
		 char cfirst = label.toUpperCase().charAt(0);
		 // Position 0 always gets a header, and later rows get one only when their upper-cased
		 // first letter differs from the row above. For example, "Bob" after "ann" shows B, while
		 // "bea" after "Bob" shows none.
		 if (position==0){
				setSection(header, label);
			}else{
				String label_pre = stringArray.get(position-1);
				char cfirst_1 = label_pre.toUpperCase().charAt(0);
				if (cfirst!=cfirst_1){
					setSection(header, label);
				}else{
					header.setVisibility(View.GONE);
				}
			}
		 TextView textView= (TextView) convertView.findViewById(R.id.historytext);
		 textView.setText(label);
		 ImageView ico=(ImageView)convertView.findViewById(R.id.imageViewProfile);
		 ico.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 
		 try{
		 // The task is handed the row position as text in params[1]. If the executor rejects the
		 // task, it is logged and the row gets no picture.
		 new downloadBitmap(ico).execute(new String[]{
				 src,
				 String.valueOf(position)
		 });
		 }catch (RejectedExecutionException e){
			 Log.w("Tag", e.toString());
		 }
		 return convertView;
		 }
	 
	 
	 private class downloadBitmap extends AsyncTask<String, Void, Bitmap>{
			private ImageView des;
			private int IdofPic;
			public downloadBitmap(ImageView target){
				des = target;
				
			}
			
			/**
			 * The result, null after a failed download, is set through notifyFlag, which belongs
			 * to the thread that built the adapter.
			 */
			protected void onPostExecute(Bitmap bm){
				updatedes update = new updatedes(des,bm);
				notifyFlag.post(update);
			}
			
			@Override
			protected Bitmap doInBackground(String... params) {
		        HttpURLConnection conn = null;
		        InputStream input = null;
		        BufferedInputStream stream = null;
		        Bitmap b = null;
					try {
						URL source = new URL(params[0]);
						conn = (HttpURLConnection) source.openConnection();
						conn.connect();
						input = conn.getInputStream();
						stream = new BufferedInputStream(input);
						b = BitmapFactory.decodeStream(stream);
					} catch (IOException e) {
						Log.e("BitmapUtil", e.toString());
						e.printStackTrace();
					} finally {
						try{
							if (stream != null) stream.close();
							if (input != null) input.close();
						}catch (IOException e){
							e.printStackTrace();
						}
						
					}
					if (conn != null) conn.disconnect();
					IdofPic = Integer.parseInt(params[1]);
			
				return b;
			}
	}
	
	private class updatedes implements Runnable{
		private ImageView imageView;
		private Bitmap bitmap;
		
		public updatedes(ImageView view, Bitmap bm){
			imageView = view;
			bitmap = bm;
		}
		
		public void run(){
			imageView.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Section s starts one past the last row of letter s-1. For names Amy, Ann and Bob, A maps
		// to 1 and B to 2 with sections [A, B], so section 1 yields 1+1 = 2, which is Bob's row.
		return section==0?0:alphaIndexer.get(sections[section-1])+1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
	
	
	
}
