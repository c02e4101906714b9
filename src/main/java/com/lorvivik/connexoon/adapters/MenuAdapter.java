/*
 * Builds the side menu as a fixed, ordered list of title and icon resource pairs and binds each
 * pair to a menu row. An eshop entry goes before help only when the shop string is non-empty,
 * which moves the logout row from index 7 to 8. Row 1 shows a badge with the unread notification
 * count loaded by init, and notifyDataSetChanged reloads that count before the list redraws. When
 * BoxUpdateManager reports the INFO popup, row 4 is dimmed.
 */
package com.lorvivik.connexoon.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.LocalInteractiveNotificationManager;
import com.lorvivik.connexoon.models.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private List<MenuItem> 		items 			= new ArrayList<MenuItem>(7);
	
	private LayoutInflater mInflator 		= null;
	/**
	 * Records whether the shop entry was added, since the logout row's index depends on it.
	 */
	private boolean 			hasShop 		= false;
	private int colorGrey = -1;
	private int colorRed = -1;
	/**
	 * Cached unread count, refreshed only by init, which the constructor and notifyDataSetChanged
	 * call.
	 */
	private int notiSize = 0;
	
	public MenuAdapter(){

		mInflator = (LayoutInflater) Connexoon.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		colorGrey = Connexoon.CONTEXT.getResources().getColor(R.color.material_grey_500);
		colorRed = Connexoon.CONTEXT.getResources().getColor(R.color.lorvivik_device_red);
		
		
		items.add(new MenuItem(R.string.tahoma_view_dashboard_dashboard_js_dashboard_title, R.drawable.button_menu_dash_big));
		items.add(new MenuItem(R.string.tahoma_view_notification_notification_js_title, R.drawable.sl_button_messages));
		items.add(new MenuItem(R.string.settings, R.drawable.sl_button_parameters));
		items.add(new MenuItem(R.string.tahoma_view_account_account_js_title, R.drawable.sl_button_account));
		items.add(new MenuItem(R.string.config_view_shell_shell_js_title, R.drawable.sl_button_configuration));
		
		String shop = null;
		if(TextUtils.isEmpty(shop) == false){

			items.add(new MenuItem(R.string.connexoon_eshop, R.drawable.icon_menu_eshop));
			hasShop = true;
		}
		

		items.add(new MenuItem(R.string.connexoon_menu_help, R.drawable.sl_button_help));
		items.add(new MenuItem(R.string.legal_information_title, R.drawable.sl_button_legal_informations));
		items.add(new MenuItem(R.string.deconnexionbuttonkey, R.drawable.button_off));
		
		init();
	}
	
	
	private void init(){
		
		notiSize = LocalInteractiveNotificationManager.getInstance().getUnreadNotificationsSize();
	}
	
	
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		TViewHolder holder;
		
		
		// A recycled view without a holder tag is treated like no view and inflated anew.
		if (convertView == null || convertView.getTag() == null) {
		
			convertView = mInflator.inflate(R.layout.list_item_menu, parent, false);
			holder = new TViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			
			holder = (TViewHolder) convertView.getTag();
		}
		
		holder.mIcon.setImageResource(getItem(position).getIconRes());
	    holder.mTitle.setText(getItem(position).getTitleRes());

	    // The cast needs the resource text to come back as a String, and substring needs a
	    // non-empty title; for example, "abc" becomes "Abc".
	    String string = (String)holder.mTitle.getText();
	    holder.mTitle.setText(string.substring(0, 1).toUpperCase() + string.substring(1) );
	    
	    // Row 1 is the notifications entry; in demo mode it always shows a badge of 1.
	    if(position == 1){
	    	
	    	if(Connexoon.isInDemoMode()){
	    		
	    		holder.mNotify.setText("1");
	    		holder.mNotify.setVisibility(View.VISIBLE);
	    	}else{
	    		
		    	// A count of 0 hides the badge; a count of 3 shows "3".
		    	if(notiSize == 0){
		    		holder.mNotify.setVisibility(View.GONE);
		    	}else{
		    		holder.mNotify.setText("" + notiSize);
		    		holder.mNotify.setVisibility(View.VISIBLE);
		    	}
	    	}
	    }else{
	    	
	    	// Every other row hides the badge, since a recycled row may have shown one.
	    	holder.mNotify.setVisibility(View.GONE);
	    }
	    
    	// Colors the logout row red: index 7 without the shop entry, 8 with it; all other rows are
    	// grey.
    	if((position == 7 && !hasShop) || (position == 8 && hasShop)){
    		
    		holder.mTitle.setTextColor(colorRed);
    	}else{
    		
    		holder.mTitle.setTextColor(colorGrey);
    	}
	    
    	if(BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO){
    		
    		
    		// Only under INFO, row 4 (the configuration entry) is made half transparent and row 0
    		// is set to full opacity.
    		if(position == 4){
    			holder.mTitle.setAlpha(0.5f);
    			holder.mIcon.setAlpha(0.5f);
    		}
    		
    		if(position == 0){
    			holder.mTitle.setAlpha(1f);
    			holder.mIcon.setAlpha(1f);
    		}
    	}

        return convertView;
    }
    
    /**
     * Manage views for each menu.
     *
     */
    private class TViewHolder {

		private ImageView	mIcon;
		private TextView	mTitle;
		
		private TextView mNotify;

		
		public TViewHolder(View view){
			
			mIcon = (ImageView) view.findViewById(R.id.menu_icon);
			mTitle = (TextView) view.findViewById(R.id.menu_text);
			
			mNotify = (TextView) view.findViewById(R.id.menu_notify);
		}
    	
    }

    @Override
    public void notifyDataSetChanged() {
    	// Reloads the count first so the redraw started by the parent uses the new value.
    	init();
    	super.notifyDataSetChanged();
    }
    
}
