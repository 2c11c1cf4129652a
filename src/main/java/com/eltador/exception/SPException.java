/*
 * Exception that carries either a literal message or a string resource id, and can show whichever
 * applies as a short toast posted through a Handler.
 */
package com.eltador.exception;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class SPException extends Exception {

	private static final long serialVersionUID = -5333745547651166329L;
	
	int stringId = 0;
	String msg = null;
	
	public SPException(int id) {
		this.stringId = id;
	}
	
	public SPException(String msg) {
		super(msg);
		this.msg = msg;
	}
	
	public int getExceptionStringId() {
		return stringId;
	}
	
	public void showExceptionByToast(final Context context, Handler mHandler) {
		// The toast is built inside the posted Runnable, so it runs on the thread of the handler's
		// looper.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A literal message takes precedence; the id constructor leaves msg null, so its
				// resource id is resolved instead.
				String s = SPException.this.msg != null ? SPException.this.msg : context.getString(stringId) ;
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
