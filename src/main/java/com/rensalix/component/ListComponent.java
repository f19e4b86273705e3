/*
 * Abstract ListView base joining the xvmCompFunc and ChildScroller contracts; subclasses must
 * supply setScrollEnabled and a public computeVerticalScrollOffset.
 */
package com.rensalix.component;

import android.content.Context;
import android.widget.ListView;

import com.rensalix.lib.ChildScroller;
import com.rensalix.lib.xvmCompFunc;

public abstract class ListComponent extends ListView implements xvmCompFunc, ChildScroller
{
	protected ListComponent(Context context)
	{
		super(context);
	}

	public abstract void setScrollEnabled(boolean enable);
	
	@Override
	public abstract int computeVerticalScrollOffset();
}
