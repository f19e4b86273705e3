/*
 * Wraps an InputConnection in one of two modes chosen by the constructor. In mode 0 it brackets
 * composing and committing text with the component's updating flag, so the component gets
 * notifyTextChanged once per commit or finished composition, not for each intermediate composing
 * update. In mode 1 it intercepts the commit-content private command that keyboards use to insert
 * images or other rich content. It unpacks that command's extras, hands them to the listener in
 * target, and reports the outcome back to the sender.
 */
package com.player.component;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Type 0 tracks composing for an EditTextComponent in target. Type 1 handles rich content through
 * an InputConnectionCompat.OnCommitContentListener.
 */
public final class ComposingInputConnection extends InputConnectionWrapper {
    public final int type;
	/**
	 * In mode 0 this is read as an EditTextComponent and null-checked before each use; in mode 1
	 * it holds the commit-content listener.
	 */
	public Object target;
    public ComposingInputConnection(InputConnection target,boolean mutable) {
        super(target, mutable);
        type 	= 0;
	}
    
	/**
	 * The wrapped connection is created immutable here, and mode 1 passes every text call through
	 * unchanged.
	 */
	public ComposingInputConnection(InputConnection target,InputConnectionCompat.OnCommitContentListener committer) {
		super(target,false);
    	type 	= 1;
        this.target 		= committer;
	}
    /***********************************************************************
     *                        callback functions
     ***********************************************************************/
	public boolean setComposingText (CharSequence text, int newCursorPosition) {
    	if(type == 1)return super.setComposingText(text,newCursorPosition);
    	else{
        	final EditTextComponent com = ((EditTextComponent)target);
        	// Marks the component as mid-composition; no change notice goes out until
        	// finishComposingText or commitText ends it.
        	if(com != null)com.updating = true;
        	return super.setComposingText(text, newCursorPosition);
    	}
    }

    public boolean finishComposingText () {
    	if(type == 1)return super.finishComposingText();
    	else{
	    		// The base call runs first so the editor already holds the final text when the
	    		// component is notified.
	    		boolean result = super.finishComposingText();
	            final EditTextComponent com = ((EditTextComponent)target);
	            // The updating check skips the notice and the focus request when nothing was
	            // composed since the last one, e.g. on a second finishComposingText in a row.
	            if(com != null && com.updating) {
	                com.updating = false;
	                com.notifyTextChanged();
	                com.requestFocus();
	            }
	            return result;
    	}
    }
    
    public boolean commitText(CharSequence text, int newCursorPosition) {
    	if(type == 1)return super.commitText(text,newCursorPosition);
    	else{
    		final EditTextComponent com = ((EditTextComponent)target);
    		// The flag is held only around the base commit, so anything the commit triggers sees
    		// updating as true, and a single notice follows afterwards.
    		if(com != null)com.updating = true;
	        boolean result = super.commitText(text,newCursorPosition);
	        if(com != null) {
	            com.updating = false;
	            com.notifyTextChanged();
	        }
	        return result;
    	}
    }
    
    @Override public boolean performPrivateCommand(String action, Bundle extras) {
    	if(type == 1){
    		// Stays false unless the listener accepts the content; it is both sent to the result
    		// receiver and used to pick the return path.
    		boolean handled = false;
	        if (extras != null) {
	            boolean supportLib = false;
	            // Both the androidx and the older support-library action names are accepted; the
	            // flag picks which key prefix the extras are read with, and any other action goes
	            // straight to the wrapped connection.
	            if (TextUtils.equals("androidx.core.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
	                supportLib = false;
	            } else if (TextUtils.equals("android.support.v13.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
	                supportLib = true;
	            } else {
	                return super.performPrivateCommand(action, extras);
	            }
	            ResultReceiver resultReceiver = null;
	            try {
	                // A missing extra reads as null from getParcelable and as 0 from getInt, so
	                // absent flags mean no flags.
	                resultReceiver = (ResultReceiver) extras.getParcelable(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER");
	                final Uri contentUri = (Uri) extras.getParcelable(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_URI" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_URI");
	                final ClipDescription description = (ClipDescription) extras.getParcelable(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION");
	                final Uri linkUri = (Uri) extras.getParcelable(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI");
	                final int flags = extras.getInt(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS");
                    final Bundle opts = (Bundle) extras.getParcelable(supportLib ? "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_OPTS" : "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_OPTS");
	                // Content URI and description are required to build InputContentInfoCompat;
	                // the link URI and options may be null.
	                if (contentUri != null && description != null) {
	                    handled = ((InputConnectionCompat.OnCommitContentListener) target).onCommitContent(new InputContentInfoCompat(contentUri, description, linkUri), flags, opts);
	                }
	            } finally {
	                // In a finally block so the sender still gets a 1 or 0 reply if a cast or the
	                // listener throws.
	                if (resultReceiver != null) {
	                    resultReceiver.send(handled ? 1 : 0, null);
	                }
	            }
	        }
	        // When the content is not handled, including the null-extras case, the command also
	        // goes to the wrapped connection.
	        return handled ? handled : super.performPrivateCommand(action, extras);
	    }
    	return super.performPrivateCommand(action, extras);
    }
}
