/*
 * Shows a title-less progress dialog with a message and can show itself as soon as it is built.
 * Whether Back or outside taps can close it is decided by its own cancelable2 flag rather than by
 * BaseDialog's.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.R;

/**
 * 进度对话框
 */  
public class ProgressDialog2 extends BaseDialog { 
    
    public String message = null;
    
    public boolean cancelable2 = false;

    public ProgressDialog2(Context context, String message,boolean cancelable,boolean isShow) {
        // BaseDialog is always told true, so keys reach Dialog's handling. The cancelable argument
        // goes to cancelable2, which onCreate applies through setCancelable.
        super(context, true);
        this.message = message;
        this.cancelable2 = cancelable;
        if(isShow){
        	this.show();
        }
    }
    
    @Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setCanceledOnTouchOutside(false);
		setCancelable(cancelable2);
		setContentView(R.layout.dialog_progress_layout);  
		 
		TextView messageText = (TextView)findViewById(R.id.dialog_progress_message);  
		
		ProgressBar pb = (ProgressBar)findViewById(R.id.dialog_progress_layout_progressBar);   
		if(message != null || "" != message){
			messageText.setText(message);  
		} 
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		return super.onKeyDown(keyCode, event);
	}
}
