package com.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.rensalix.lib.XMSG_DEF;

public class NdkTool
{
    /**
     * Does nothing when there is no current activity. The toast is released before the task goes
     * to the background.
     */
    public static void MoveTaskToBack(Object thisActivity)
    {
        if(HostActivity.xccActivity==null)
            return;

        ToastRelease();

        HostActivity myActivity=(HostActivity)thisActivity;
        myActivity.moveTaskToBack(true);
    }
    /**
     * Draws one text run into a Bitmap or XMSG_DEF.myCanvas target, clipped to its box. Any
     * exception is swallowed, so a failure simply stops drawing.
     */
    public static void Ndk_AndroidTextOut_Direct(Object objCanvas, float baseX, float baseY, float clipLeft, float clipTop, float clipRight, float clipBottom, byte[] szText, float fontSize, float width, float height, int charCnt, float[] fontWidth, int color1, int backgrdColor, int _strOffset)
    {
        Paint mPaint;
        Canvas pictureCanvas=null;
        if(objCanvas instanceof Bitmap)
            pictureCanvas=new Canvas((Bitmap)objCanvas);
        else if(objCanvas instanceof XMSG_DEF.myCanvas)
            pictureCanvas=((XMSG_DEF.myCanvas)objCanvas).canvas;
        if(pictureCanvas==null) return;

        try
        {
            String newStr=NdkTool.get_string(szText,_strOffset);
            if(newStr.length()==0)
                return;

            mPaint=new TextPaint();
            mPaint.setFakeBoldText(false);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0f);

            mPaint.setTextSize(NdkTool.getScaleFontSize(fontSize));
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(color1);

            boolean noCharSpace = true;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float fmHeight=fm.bottom-fm.ascent;
            // Keeps the height non-zero when the font metrics are degenerate, because it is used
            // as a fallback height and a bitmap size.
            if(fmHeight==0)
                fmHeight=0.1f;

            // Text is stretched to fit only when no per-character widths are given, an explicit
            // width is set, and there is more than one character.
            if(charCnt==0&&width!=0) {
                if(newStr.length()>1)
                    noCharSpace = false;
            }
            if(width==0)
                width=mPaint.measureText(newStr, 0, newStr.length());
            if(height==0)
                height=fmHeight;

            float clipR,clipB;
            // An all-zero clip means "clip to the text box". Otherwise the given clip is
            // intersected with the box baseX..baseX+width, baseY..baseY+height.
            if(clipLeft==0 && clipTop==0 && clipRight==0 && clipBottom==0) {
                clipLeft=baseX;
                clipTop=baseY;
                clipR=baseX+width;
                clipB=baseY+height;
            }
            else {
                if(clipLeft<baseX) clipLeft=baseX;
                if(clipTop<baseY) clipTop=baseY;
                clipR=baseX+width;
                if(!(clipRight>clipR)) clipR=clipRight;
                clipB=baseY+height;
                if(!(clipBottom>clipB)) clipB=clipBottom;
            }
            // save is paired with the restore at the end even when nothing is drawn, so the
            // caller's canvas state is unchanged.
            pictureCanvas.save();
            Bitmap.Config afBitmap=NativeRenderer.defaultConfig;
            boolean saveState=false;
            // An empty or inverted clip leaves saveState false, and nothing is drawn.
            if((clipLeft<clipR)&&(clipTop<clipB))
            {
                saveState=pictureCanvas.clipRect(clipLeft,clipTop,clipR,clipB);
            }
            if(saveState) {
                // The background is painted only when its alpha byte is non-zero; drawColor fills
                // just the clipped area.
                if((backgrdColor&0xff000000)!=0)
                    pictureCanvas.drawColor(backgrdColor);

                // The baseline sits so the font's bottom touches the box bottom. For example,
                // height 20 and fm.bottom 4 give a baseline at baseY + 16.
                float baseTop = height - fm.bottom;
                int strLen = newStr.length();
                if (charCnt == 0 || charCnt != strLen || fontWidth == null) {
                    if (noCharSpace) {
                        pictureCanvas.drawText(newStr, baseX, baseY + baseTop, mPaint);
                    } else {
                        float measWidth = mPaint.measureText(newStr, 0, newStr.length());
                        // Within half a pixel of the natural size the text is drawn directly;
                        // otherwise it is rendered at natural size and scaled into the box. For
                        // example, measured 100 against width 120 stretches it by 1.2.
                        if (measWidth == 0 || (Math.abs(width - measWidth) <= 0.5 && Math.abs(height - fmHeight) <= 0.5)) {
                            pictureCanvas.drawText(newStr, baseX, baseY + baseTop, mPaint);
                        } else {
                            Bitmap bitmap = Bitmap.createBitmap((int) measWidth, (int) fmHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvasTemp = new Canvas(bitmap);
                            canvasTemp.drawText(newStr, 0, newStr.length(), 0, baseTop, mPaint);
                            Paint p = new Paint();
                            p.setAntiAlias(true);
                            p.setFilterBitmap(true);

                            pictureCanvas.drawBitmap(bitmap, null, new RectF(baseX, baseY, baseX + width, baseY + height), p);
                        }
                    }
                }
                else if (charCnt == strLen) {
                    // Each character is drawn at its own advance, so fontWidth needs at least
                    // strLen entries.
                    for (int i=0;i<strLen;i++) {
                        pictureCanvas.drawText(newStr.substring(i,i+1), baseX, baseY + baseTop, mPaint);
                        baseX += fontWidth[i];
                    }
                }
            }
            pictureCanvas.restore();
        }
        catch(Exception eErr)
        {
        }
        return;
    }
    /**
     * Applies to the activity's output for a HostActivity context, otherwise to the output owned
     * by the view's renderer.
     */
    public static void Ndk_AudioClearCache(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio!=null)
                myAudio.fillSilence();
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
            if(myAudio != null) myAudio.fillSilence();
        }
    }

    /**
     * Binds the output to the activity's own AudioOutput or to the one on the view's renderer,
     * configures it, and starts it if the track was created. Note that configure takes channels
     * before bits.
     */
    public static void Ndk_AudioConfig(Context activity, View animating, int sampleRate, int sampleBits, int numChannels)
    {
        AudioOutput bannerManager=null;
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            bannerManager = myActivity.bannerManager;
            if (bannerManager != null) {
                bannerManager.configure(sampleRate, numChannels, sampleBits);
            }
            else
                return;
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.configure(sampleRate, numChannels, sampleBits);
            }
            else
                return;
        }
        // only mark the output ready when the track could be created
        boolean trackCreated;
        try {
            bannerManager.createTrack();
            trackCreated = true;
        } catch (Exception eErr) {
            eErr.printStackTrace();
            trackCreated = false;
        }
        if (trackCreated) {
            bannerManager.playing = true;
            bannerManager.resetBuffers();
            bannerManager.state = 1;
        }
        // State 1 (fresh track) or 3 moves to 2 and starts playback; any other state is left
        // alone.
        int wState;
        if(bannerManager!=null) {
            if (bannerManager.playing) {
                wState = bannerManager.state;
                if (wState == 1) {
                    bannerManager.state = 2;
                    bannerManager.start2();
                } else if (wState == 3) {
                    bannerManager.state = 2;
                    bannerManager.start2();
                }
            }
        }
    }

    /**
     * Returns 1 while buffers are still queued so the caller keeps polling. Once the queue is
     * empty, or there is no output, it flushes the track and returns 0.
     */
    public static int Ndk_AudioDrain(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio != null) {
                if (myAudio.pendingCount() > 0)
                    return 1;

                if (myAudio.audioTrack != null) {
                    try {
                        myAudio.audioTrack.flush();
                    } catch (Exception eErr) {
                        eErr.printStackTrace();
                    }
                }
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null)
                return 0;

            AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
            if(myAudio != null) {
                if (myAudio.pendingCount() > 0)
                    return 1;

                if (myAudio.audioTrack != null) {
                    try {
                        myAudio.audioTrack.flush();
                    } catch (Exception eErr) {
                        eErr.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Clearing the reference after release lets a later Ndk_AudioInit create a fresh output.
     */
    public static void Ndk_AudioFinish(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.release();
                myActivity.bannerManager = null;
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.release();
                m_XVideo_ControlMobj.nativeTask = null;
            }
        }
    }

    /**
     * Hands out the next slot of an 8-buffer ring, or null when all 8 are queued and the caller
     * must wait. For example, writeIndex 11 selects slot 3.
     */
    public static byte[] Ndk_AudioGetBuffer(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio != null) {
                if (myAudio.pendingCount() < 8) {
                    return myAudio.buffers[myAudio.writeIndex % 8].array();
                }
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null)
                return null;
            else {
                AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
                if (myAudio != null) {
                    if (myAudio.pendingCount() < 8) {
                        return myAudio.buffers[myAudio.writeIndex % 8].array();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates an output only when none exists, so repeated calls keep the first one. The activity
     * path also requires a non-zero componentHandle.
     */
    public static void Ndk_AudioInit(Context activity, View animating,long syncFlag,long threadRunning)
    {
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            AudioOutput bannerManager;
            if(myActivity.componentHandle!=0&&myActivity.bannerManager == null) {
                bannerManager=new AudioOutput(syncFlag,threadRunning);
                myActivity.bannerManager=bannerManager;
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null || m_XVideo_ControlMobj.nativeTask !=null) return;
            m_XVideo_ControlMobj.nativeTask=new AudioOutput(syncFlag,threadRunning);
        }
    }

    public static void Ndk_AudioPlay(Context activity, View animating, int InitialState)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.enqueue(InitialState);
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.enqueue(InitialState);
            }
        }
    }

    public static int Ndk_AudioRequireBufferSize(Context activity, View animating, int inMemIdx)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                return bannerManager.obtainWriteBuffer(inMemIdx);
            }
            else
                return 0;
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) {
                return 0;
            }
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                return bannerManager.obtainWriteBuffer(inMemIdx);
            }
        }
        return 0;
    }

    public static void Ndk_AudioStop(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.pause();
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.pause();
            }
        }
    }
    /**
     * Does nothing without a current activity.
     */
    public static void Ndk_ClipboardSetText(String $szSetText)
    {
        Context mthis = HostActivity.xccActivity;
        if(mthis!=null) {
            ClipboardManager cmb = (ClipboardManager) mthis.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText($szSetText);
        }
    }
    
    /**
     * Only key-down events are forwarded. HOME and MENU are consumed without reaching native code.
     */
    public static boolean Ndk_DispatchKeyEvent(long componentHandle,KeyEvent Msg)
    {
        boolean finish=false;
        if(Msg.getAction()==KeyEvent.ACTION_DOWN)
        {
            switch(Msg.getKeyCode())
            {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_MENU:
				break;
                case KeyEvent.KEYCODE_BACK:
                    // Falls through on purpose: BACK drops the toast and is then forwarded like
                    // any other key.
                    ToastRelease();
                default:
                    // The event counts as handled only when the native side returns non-zero.
                    if(0!=Ndk_SendEvent(componentHandle, 0,0,27,NdkTool.chg_key(Msg.getKeyCode()),0,0,null))
	                    finish=true;
                    break;
            }
        }
        return finish;
    }
    public static void Ndk_HideMagnifier(View animating)
    {
        if (animating != null) {
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null) {
                    m_TDragX_RenderObj.removePopup();
                }
            } else {
                if (animating instanceof TextureView2) {
                    NativeRenderer m_TDragX_RenderObj = ((TextureView2)animating).renderer;
                    if(m_TDragX_RenderObj!=null) {
                        m_TDragX_RenderObj.removePopup();
                    }
                }
            }
        }
    }
    public static void Ndk_RepaintView(View animating, int x, int y, int w, int h)
    {
        // Placeholder views are never repainted.
        if(animating instanceof PlaceholderView) {
            return;
        }
        if(animating != null) {
            // An all-zero rectangle means the whole view.
            if(x == 0 && y == 0 && w == 0 && h == 0) {
                w=animating.getWidth();
                h=animating.getHeight();
            }
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null)
                    m_TDragX_RenderObj.invalidateRegion(x,y,w,h);
            } else {
                if (animating instanceof TextureView2) {
                    NativeRenderer m_TDragX_RenderObj = ((TextureView2)animating).renderer;
                    if(m_TDragX_RenderObj!=null)
                        m_TDragX_RenderObj.invalidateRegion(x,y,w,h);
                }
                else
                    animating.postInvalidate(x,y,w,h);
            }
        }
    }
    /**
     * alpha runs 0..255. Renderer-backed views pass it through unchanged.
     */
    public static void Ndk_SetAlpha(View animating, int alpha)
    {
        if (animating != null) {
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null) {
                    m_TDragX_RenderObj.setAlpha(alpha);
                }
            } else {
                if (animating instanceof TextureView2) {
                    NativeRenderer m_TDragX_RenderObj = ((TextureView2)animating).renderer;
                    if(m_TDragX_RenderObj!=null) {
                        m_TDragX_RenderObj.setAlpha(alpha);
                    }
                }
                else if (animating instanceof NativeComponentView) {
                    // View alpha takes 0..1; for example, 128 gives about 0.502.
                    animating.setAlpha((float)alpha/255f);
                }
                else {
                    // Other views fade only their background drawable, not their content.
                    Drawable drawable = animating.getBackground();
                    if (drawable != null) {
                        drawable.setAlpha(alpha);
                    }
                }
            }
        }
    }
    /**
     * Only the two renderer-backed view types can show the loupe; other views are ignored.
     */
    public static void Ndk_ShowMagnifier(View animating,int xView,int yView,int wView,int hView,int Scala)
    {
        if (animating != null) {
            NativeRenderer m_TDragX_RenderObj;
            if (animating instanceof NativeRelativeLayout2) {
                m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
            }
            else if (animating instanceof TextureView2) {
                m_TDragX_RenderObj = ((TextureView2)animating).renderer;
            }
            else return;

            if (m_TDragX_RenderObj != null)
                m_TDragX_RenderObj.showLoupe(xView, yView, wView, hView, Scala);
        }
    }
    /**
     * Stores the format in static fields read by Ndk_WaveWrite. Channel 1 means mono and anything
     * else stereo; 8 bits means 8-bit PCM and anything else 16-bit.
     */
    public static void Ndk_WaveConfig(int channel,int sampleRate,int sampleBits)
    {
        NativeRenderer.bitmapFlagsA = sampleRate;
        if(channel==1)
            NativeRenderer.bitmapFlagsB = AudioFormat.CHANNEL_OUT_MONO;
        else
            NativeRenderer.bitmapFlagsB = AudioFormat.CHANNEL_OUT_STEREO;
        if(sampleBits==8)
            NativeRenderer.bitmapFlagsC= AudioFormat.ENCODING_PCM_8BIT;
        else
            NativeRenderer.bitmapFlagsC= AudioFormat.ENCODING_PCM_16BIT;
    }
    public static void Ndk_WavePlay()
    {
        Bitmap.Config afBitmap=NativeRenderer.defaultConfig;
    }
    public static void Ndk_WaveStop()
    {
        Bitmap.Config afBitmap=NativeRenderer.defaultConfig;
    }
    /**
     * Each call plays buffer on its own static track, using the format stored by Ndk_WaveConfig.
     */
    public static void Ndk_WaveWrite(byte[] buffer,int BuffLen)
    {
        Bitmap.Config afBitmap=NativeRenderer.defaultConfig;
        try {
            AudioTrack audioTrack = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build(),
                    new AudioFormat.Builder()
                            .setSampleRate(NativeRenderer.bitmapFlagsA)
                            .setEncoding(NativeRenderer.bitmapFlagsC)
                            .setChannelMask(NativeRenderer.bitmapFlagsB)
                            .build(),
                    buffer.length,
                    AudioTrack.MODE_STATIC,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            // In static mode the whole buffer has to be written before play.
            audioTrack.write(buffer, 0, buffer.length);
            // The marker is counted in frames. buffer.length / 2 is the full frame count only for
            // 16-bit mono; for example, 4000 bytes give 2000 frames.
            audioTrack.setNotificationMarkerPosition(buffer.length / 2);
            audioTrack.play();
        }
        catch(Exception eErr)
        {
        }
	}
    /**
     * Cancels the timers on parentview that match the filters, scanning circularly from the
     * 1-based hint Event. A timer_Ptr_handle or pean of 0 matches any value. It returns 1 even if
     * nothing matched, once the table exists.
     */
    public static int Ndk_XKillTimer(Object parentview, long timer_Ptr_handle, long pean, int Event)
    {
        int k;
        HostActivity myApplication= HostActivity.xccActivity;
        if(myApplication==null)
            return 0;

        MainThreadHolder threadContext= myApplication.cachedState;
        if(threadContext==null || parentview==null)
            return 0;

        PeriodicEventTask timerObj;
        boolean findedTimer=false;

        if(threadContext.tasks==null) return 0;

        if (Event <= 0) Event = 0;
        else if (Event - 1 < 0 || Event - 1 >= threadContext.tasks.length) Event = 0;
        else Event = Event - 1;

        k=Event;
        do{
            if(k>=threadContext.tasks.length)
                break;

            timerObj = threadContext.tasks[k];
            // Every live task that is not cancelled, including tasks on other views, sets
            // findedTimer, so the table is kept.
            if(timerObj!=null && timerObj.target!=null) {
                if(parentview.equals(timerObj.target)) {
                    if(timer_Ptr_handle==0 || timer_Ptr_handle==timerObj.handle) {
                        if(pean==0 || pean==timerObj.startTime) {
                            MainThreadHolder.mainHandler.removeCallbacks(timerObj);
                            timerObj.running=false;
                            // Clearing target frees the slot for reuse by Ndk_XSetTimer while
                            // leaving the object in place.
                            threadContext.tasks[k].target = null;

                            // With a specific pean only one timer is cancelled; with pean 0 the
                            // whole ring is swept.
                            if (pean != 0)
                                break;
                        }
                        else
                            findedTimer = true;
                    }
                    else
                        findedTimer = true;
                }
                else
                    findedTimer=true;
            }

            k=k+1;
            if(k>=threadContext.tasks.length)
                k=0;
        } while(k!=Event);

        // If a wildcard sweep left no live task anywhere, the whole table is dropped, and the next
        // Ndk_XSetTimer starts a fresh 5-slot table.
        if(pean==0 && !findedTimer)
            threadContext.tasks=null;
        return 1;
    }
    /**
     * useEgl is set even if EGL could not be started, which happens when the renderer is absent or
     * not attached. The return value is 1 only if an EGL object exists.
     */
    public static int Ndk_XOpengl_Initial(View parentview)
    {
        if(parentview instanceof NativeSurfaceView) {
            NativeSurfaceView glsfv = (NativeSurfaceView) parentview;
            glsfv.surfaceMode = 1;
            if(glsfv.pendingFlags!=0){glsfv.pendingFlags=0;}
            glsfv.surfaceMode = 0;
            NativeRenderer glsfr = glsfv.renderer;
            if (glsfr != null && glsfr.attached)
                glsfv.initEgl();
            glsfv.useEgl=true;
            if(glsfv.egl != null)
                return 1;
            else
                return 0;
        }
        return 0;
    }
    public static int Ndk_XOpengl_Release(View parentview)
    {
        if(parentview instanceof NativeSurfaceView) {
            NativeSurfaceView glsfv = (NativeSurfaceView)parentview;
            glsfv.releaseEgl();
            glsfv.useEgl=false;
            return 1;
        }
        return 0;
    }
    /**
     * Registers or re-arms a timer and returns its event code, which is its slot index plus one,
     * or 0 on failure. Timers are matched by pean; a pean of 0 is refused because Ndk_XKillTimer
     * treats 0 as "any timer".
     */
    public static int Ndk_XSetTimer(Object parentview, long timer_Ptr_native, long pean, int EventCode, int delay, int first)
    {
        HostActivity myApplication = HostActivity.xccActivity;
        if(myApplication==null)
            return 0;

        MainThreadHolder threadContext = myApplication.cachedState;
        if(threadContext==null) {
            myApplication.cachedState = new MainThreadHolder();
            threadContext = myApplication.cachedState;
        }

        Handler mHandler = threadContext.mainHandler;
        if(parentview==null||pean==0)
            return 0;

        PeriodicEventTask timerObj;
        int i,k,ev;

        i = -1;
        if(threadContext.tasks != null) {
            // EventCode is a 1-based hint for where the scan starts; a value out of range restarts
            // at slot 0. For example, 5 slots and EventCode 3 visit slots 2, 3, 4, 0, 1.
            if (EventCode <= 0) EventCode = 0;
            else if (EventCode - 1 < 0 || EventCode - 1 >= threadContext.tasks.length) EventCode = 0;
            else EventCode = EventCode - 1;

            k = EventCode;
            do {
                if (k >= threadContext.tasks.length)
                    break;

                timerObj = threadContext.tasks[k];
                if (timerObj != null && timerObj.target != null) {
                    // A live timer with the same pean is reused, and its code is returned whether
                    // or not it was re-armed.
                    if (timerObj.startTime == pean) {
                        ev = k + 1;
                        // an already running timer is only re-armed when its delay changed
                        if (timerObj.delayMs != delay || (first == 0 && delay > 500)) {
                            MainThreadHolder.mainHandler.removeCallbacks(timerObj);
                            timerObj.running = false;
                            timerObj.eventCode = ev;
                            timerObj.delayMs = delay;

                            mHandler.postDelayed(timerObj, delay);
                            return ev;
                        }
                        return ev;
                    }
                } else {
                    // The first free slot (null, or a target cleared by a kill) is remembered for
                    // the new task.
                    if (i == -1) i = k;
                    // A cleared slot that used to hold this pean ends the scan early, so that slot
                    // is reused.
                    if (timerObj != null && timerObj.startTime == pean) {
                        break;
                    }
                }

                k = k + 1;
                if (k >= threadContext.tasks.length)
                    k = 0;
            } while (k != EventCode);
        }

        PeriodicEventTask[] emptyArr;
        if (i == -1) {
            if(threadContext.tasks == null) {
                threadContext.tasks = new PeriodicEventTask[5];
                i = 0;
            }
            else {
                i = threadContext.tasks.length;
                if(threadContext.tasks.length>9995)
                    return 0;

                emptyArr = threadContext.tasks;
                threadContext.tasks=new PeriodicEventTask[threadContext.tasks.length+5];
                System.arraycopy(emptyArr, 0, threadContext.tasks, 0, emptyArr.length);
            }
        }
        ev=i+1;

        PeriodicEventTask task = new PeriodicEventTask();
        task.target = parentview;
        task.handle = timer_Ptr_native;
        task.startTime = pean;
        task.eventCode = ev;
        task.delayMs=delay;
        task.running = false;
        task.peer=0L;
        // peer is 0 unless the target is a view with a renderer, in which case it carries that
        // renderer's nativeHandle.
        if(parentview instanceof View) {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj((View) parentview);
            if(m_XVideo_ControlMobj!=null)
                task.peer=m_XVideo_ControlMobj.nativeHandle;
        }
        threadContext.tasks[i]=task;
        PeriodicEventTask eventHandle=threadContext.tasks[i];

        mHandler.postDelayed(eventHandle, eventHandle.delayMs);
        return ev;
    }
    /**
     * Attaches child to the container type of animating; the first matching type wins. With no
     * container, the child becomes the activity's content view.
     */
    public static void Ndk_addView(Context activity, View animating, View child, long loadRotation, int layoutWidth, int layoutHeight, int offsetLeft, int offsetRight, int[] layoutRule)
    {
        if(activity instanceof HostActivity && child!=null) {
            int id=(int)loadRotation;
            // The view id is the low 32 bits of loadRotation, made positive.
            if(id<0) id=-id;
            child.setId(id);
            HostActivity thisActivity = (HostActivity)activity;
            LinearLayout.LayoutParams prm;
            if(chkFloatingView(layoutRule) && child instanceof FloatingView) {
                FloatingView mc = (FloatingView) child;
                // Floating views go straight to the window manager at the given offsets instead of
                // into the view tree.
                WindowManager windowManager=(WindowManager)thisActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mc.windowParams= getWinMgrParams(offsetLeft, offsetRight, layoutWidth, layoutHeight, false);
                windowManager.addView(mc,mc.windowParams);
            }
            else if(animating == null) {
                thisActivity.setContentView(child);
                child.addOnLayoutChangeListener(new LayoutChangeListener(thisActivity,0));
            }
            else {
                if (animating instanceof NativeComponentHolder) {
                    NativeComponentHolder of = (NativeComponentHolder) animating;
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth,layoutHeight);
                    of.addView(child,lp);
                }
                else if(animating instanceof myNestedScrollView) {
                    myNestedScrollView of = (myNestedScrollView) animating;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);

                    of.addView(child,params);
                }
                else if(animating instanceof HorizontalScrollContainer) {
                    HorizontalScrollContainer of = (HorizontalScrollContainer) animating;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
                    of.addView(child,params);
                }
                else if(animating instanceof myRecyclerView) {
                    myRecyclerView of = (myRecyclerView) animating;
                    // The child is not attached here; it only gets layout params and is stored on
                    // the container.
                    j1.k0_2 lp = new j1.k0_2(layoutWidth,layoutHeight);
                    child.setLayoutParams(lp);
                    of.lastAddedView = child;
                }
                else if(animating instanceof RecyclerHost) {
                    RecyclerHost of = (RecyclerHost) animating;

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth,ViewGroup.LayoutParams.MATCH_PARENT);
                    child.setLayoutParams(lp);
                    of.addedView = child;
                }
                else if(animating instanceof LinearLayout) {
                    LinearLayout of = (LinearLayout) animating;
                    // If either size is 0, offsetLeft is used as the layout weight. For example,
                    // width 0 with weight 1 takes a share of the remaining space.
                    if(layoutWidth!=0&&layoutHeight!=0)
                        prm = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
                    else
                        prm = new LinearLayout.LayoutParams(layoutWidth, layoutHeight, offsetLeft);
                    of.addView(child, prm);
                }
                else if(animating instanceof RelativeLayout) {
                    RelativeLayout of = (RelativeLayout)animating;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
                    // With no rules, the child is placed absolutely: top-left aligned, with
                    // offsetLeft and offsetRight used as the x and y margins.
                    if(animating instanceof NativeRelativeLayout2 && (layoutRule==null||layoutRule.length==0)) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.setMargins(offsetLeft, offsetRight,0,0);
                    }
                    else if(layoutRule!=null) {
                        int i,tableNum,DrawTable;
                        // rules come as (verb, anchor) pairs; anchor 0 means a parent rule
                        for (i = 0; i < layoutRule.length; i += 2) {
                            tableNum = layoutRule[i];
                            DrawTable = layoutRule[i + 1];
                            if (DrawTable == 0)
                                lp.addRule(tableNum);
                            else
                                lp.addRule(tableNum, DrawTable);
                        }
                        _setMarginByRule(lp, offsetLeft, offsetRight);
                    }
                    of.addView(child, lp);
                }
            }
        }
    }
}
