/*
 * Builds a title-less Android Dialog attached to the outermost activity, which can show a view
 * handed in before it is created. The constructor's cancelable flag decides whether key presses
 * get Dialog's normal handling.
 */
package com.garrilix.yundong.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.garrilix.yundong.R;

public class BaseDialog extends Dialog {
    
    public boolean cancelable;
 
	public BaseDialog(Context context,boolean cancelable) {
		super(getBaseActivity(context));
		this.cancelable = cancelable;
		getWindow().setBackgroundDrawableResource(R.color.blank);
	}
	
	/**
	 * Casts the context to Activity, so any other kind of context throws. Each child activity
	 * hands off to its parent until the outermost one is reached.
	 */
	public static Context getBaseActivity(Context context){ 
        Activity activity = (Activity) context;  
        if(activity.isChild()){  
            return getBaseActivity(activity.getParent());
        }else{  
            return activity;  
        }  
    }

	public View customView = null;
	
	public void setCustomView(View customView){
		this.customView = customView;
	}
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		if(customView != null){			
			setContentView(customView);
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	 
		// With cancelable false, every key-down, Back included, is returned as unhandled.
		if(cancelable){
			return super.onKeyDown(keyCode, event);
		}else{
			return false;
		}
	}
	
}
