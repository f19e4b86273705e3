/*
 * Relays ViewPager2 page-change callbacks in one of two modes fixed at construction. With a
 * TabPagerComponent it turns scrolling and page selection into native XM_PageView_State events for
 * that component's handle. Without one it keeps a list of other OnPageChangeCallback objects and
 * forwards each call to every entry in list order. The type field picks the branch in each
 * callback, and target must hold the object that matches that type.
 */
package com.player.component;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import androidx.viewpager2.widget.ViewPager2;

import com.rensalix.lib.XMSG_DEF;

/**
 * Type 0 forwards to one TabPagerComponent. Type 1 fans out to an ArrayList of OnPageChangeCallback,
 * with initial capacity 3.
 */
public final class CallbackDispatcher extends ViewPager2.OnPageChangeCallback {
	public final Object target;
	public final int type;
	public CallbackDispatcher(){
		type 	= 1;
		// The list starts empty, so a type 1 dispatcher forwards to no one until callbacks are
		// added to it.
		target	= new ArrayList(3);
	}
	public CallbackDispatcher(TabPagerComponent owner){
		type = 0;
		target	= owner;
	}

	private void noOp(int state) {}
	 /***********************************************************************
     *                        callback functions
     ***********************************************************************/
	
    @Override
    public final void onPageScrollStateChanged(int state) {
    	if(type == 0){
    	}else{
	    	try{
	    		ArrayList callbacks = (ArrayList)target;
	    		// Size is read once before the loop, so entries added by a callback during this
	    		// dispatch are not reached until the next call.
	    		int size = callbacks.size();
	    		for (int i = 0; i < size; i++) {
	    			((ViewPager2.OnPageChangeCallback) callbacks.get(i)).onPageScrollStateChanged(state);
	    	    }            
	    	}catch (ConcurrentModificationException cme) {
	    		// A ConcurrentModificationException thrown from inside a callback is rethrown as
	    		// IllegalStateException with the original as its cause.
	    		throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", cme);
	    	}
    	}
    }
	
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	if(type == 0){
			final TabPagerComponent component = (TabPagerComponent)target;
			// Page index and fraction are merged into one fixed-point int scaled by 10000, e.g.
			// page 2 at offset 0.25 gives (2 + 0.25) * 10000 = 22500, sent with sub-code 2.
			final int scaledPosition = (int) ((position + positionOffset) * 10000.0f);
		    NdkTool.Ndk_SendEvent(component.component, 0, 0, XMSG_DEF.XM_PageView_State, 2, scaledPosition, 0, null);
	    }else{
	    	try{
	    		ArrayList callbacks = (ArrayList)target;
	    		int size = callbacks.size();
	    		for (int i = 0; i < size; i++) {
	    			((ViewPager2.OnPageChangeCallback) callbacks.get(i)).onPageScrolled(position,positionOffset,positionOffsetPixels);
	    	    }            
	    	}catch (ConcurrentModificationException cme) {
	    		throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", cme);
	    	}
    	}
    }
    
    @Override
    public final void onPageSelected(int position) {
    	if(type == 0){
	    	final TabPagerComponent owner = (TabPagerComponent)target;
	    	// ViewPager2's first child is its internal RecyclerView; the selection event is sent
	    	// only once that child exists.
	    	final RecyclerView recyclerView = (RecyclerView)owner.viewPager.getChildAt(0);
	        if (recyclerView != null) {
	        	// Posting moves the native selection event to a later turn of the owner's message
	        	// queue instead of sending it from inside the ViewPager2 callback.
	        	owner.post(() -> NdkTool.Ndk_SendEvent(owner.component, 0, 0, XMSG_DEF.XM_PageView_State, XMSG_DEF.PageView_State_PageSelected, position, 0, null));
	        }
    	}else{
	    	try{
	    		ArrayList callbacks = (ArrayList)target;
	    		int size = callbacks.size();
	    		for (int i = 0; i < size; i++) {
	    			((ViewPager2.OnPageChangeCallback) callbacks.get(i)).onPageSelected(position);
	    	    }            
	    	}catch (ConcurrentModificationException cme) {
	    		throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", cme);
	    	}
    	}
    }
    
}
