/*
 * Adapter that turns a JSONArray of app records into list rows. Each row shows the record's
 * app_name and p_name, an icon loaded from icon_url, and a button that opens the store details
 * page for that package. Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.belvalix.love.lock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdapterApp extends BaseAdapter {
	private LayoutInflater l_Inflater;
	/**
	 * Used as given by the constructor; getCount calls length() on it, so it must not be null.
	 */
	JSONArray apps;
	/**
	 * Shared across getView calls and overwritten for each row that is bound.
	 */
	JSONObject currentApp=null;
	ImageLoader imageLoader=ImageLoader.getInstance();
	Context context;
	
	public ListAdapterApp(Context context, JSONArray results) {
		apps = results;
		l_Inflater = LayoutInflater.from(context);
		this.context=context;
	}

	public int getCount() {

		return apps.length();
	}

	/**
	 * Every row returns null here and 0 from getItemId; callers must read records from apps
	 * directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its child views. Otherwise the
		// cached holder is reused.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.list_ad_items, null);
			holder = new ViewHolder();
			holder.txt_Name = (TextView) convertView.findViewById(R.id.txtAdAppTitle);
			holder.txt_pcge = (TextView) convertView.findViewById(R.id.txtAdAppPackage);
			holder.imageV=(ImageView) convertView.findViewById(R.id.imgAdAppLogo);
			holder.btnInstall=(Button)convertView.findViewById(R.id.btnAdAppInstall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If the lookup fails, currentApp keeps the record from the row bound before it.
		try {
			currentApp = apps.getJSONObject(position);			
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// A missing key is caught, and a recycled row keeps its previous text.
		try {
			holder.txt_Name.setText(currentApp.getString("app_name"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			holder.txt_pcge.setText(currentApp.getString("p_name"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		
		// Stays null if icon_url is absent, and null is then passed to displayImage.
		String image_url = null;
		try {
			image_url=currentApp.getString("icon_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
			    // The package is read back from the TextView, so it is whatever the row currently
			    // shows.
			    String pcge=holder.txt_pcge.getText().toString();
			    
			    // Example: a record whose p_name equals this app's own package gets "Rate Us"; any
			    // other gets "Install". Both open the same kind of page.
			    if (pcge.equals(context.getPackageName())) 
			    {
			    	holder.btnInstall.setText("Rate Us");
				}
			    else
			    {
			    	holder.btnInstall.setText("Install");
			    }
		 // A new listener is set on every bind, so a recycled button opens this row's package.
		 holder.btnInstall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "https://play.google.com/store/apps/details?id="+pcge;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				context.startActivity(i);
			}
		});
		imageLoader.displayImage(image_url, holder.imageV);
		return convertView;
	}

	/**
	 * Caches the four child views, so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		TextView txt_Name;
		TextView txt_pcge;
		ImageView imageV;
		Button btnInstall;
	}
}
