/*
 * Builds a five-entry c3.g_2 array for one ComponentContext, in the order they are added. The
 * first two entries get the context, the shared frameBuffer (created with 25), the event handler
 * and a listener; the second also gets a sink built from sinkConfig. The third and fourth get a
 * listener and the handler's looper, and the last takes no arguments.
 */
package com.rensalix.component;

import android.os.Handler;

import java.util.ArrayList;

public final class ComponentFactory {
	public int pendingFlags;
	public int pendingMode;
	public int pendingCount;
	public byte[] pixelBuffer;
	public final PlaybackController controller;
	public final ComponentContext activity;
	public final h1.d_2 frameBuffer;

	public ComponentFactory(PlaybackController controller, ComponentContext activity) {
		this.controller = controller;
		this.activity = activity;
		this.frameBuffer = new h1.d_2(25);
	}

	public final c3.g_2[] createRenderers(Handler eventHandler, c3.f0_2 videoListener, c3.f0_2 audioListener, c3.f0_2 textListener, c3.f0_2 metadataListener) {
		ArrayList renderers = new ArrayList<>();

		renderers.add(new x4.i_2(
				activity,
				frameBuffer,
				eventHandler,
				videoListener));

		// The processor wraps a callback that holds this factory. It is the only element in the
		// array stored in sinkConfig.j.
		e3.t0_2 audioProcessor = new e3.t0_2(new a0.b_2(this));
		android.support.v4.media.session.q sinkConfig = new android.support.v4.media.session.q(6);
		sinkConfig.i = e3.h.c;
		sinkConfig.k = e3.k0_2.a;
		sinkConfig.j = new android.support.v4.media.session.q(new e3.k_2[] { audioProcessor });
		e3.j0_2 audioSink = new e3.j0_2(sinkConfig);
		renderers.add(new e3.n0_2(
				activity,
				frameBuffer,
				eventHandler,
				audioListener,
				audioSink));

		renderers.add(new j4.k_2(textListener, eventHandler.getLooper()));
		renderers.add(new u3.f_2(metadataListener, eventHandler.getLooper()));
		renderers.add(new y4.b_2());

		// Array order follows the add calls, with the video listener's entry first and the
		// no-argument entry last.
		return (c3.g_2[])(renderers.toArray(new c3.g_2[0]));
	}

}
