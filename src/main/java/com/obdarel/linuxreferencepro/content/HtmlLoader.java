/*
 * Loads HTML from a raw resource into a WebView and manages its text zoom. The zoom level lives in
 * a static field on ApplicationMain, so every loader instance shares it. The font methods change
 * it in steps of 20, checked against a ceiling of 200 and a floor of 60. Content arrives either as
 * plain text read line by line (in a static or an instance form) or as a whole resource decrypted
 * with DES in CBC mode before display. Each load passes the page to the WebView as a string with
 * an empty base URL.
 */
package com.obdarel.linuxreferencepro.content;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdarel.linuxreferencepro.R;
import com.obdarel.linuxreferencepro.quiz.ApplicationMain;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loads HTML on the webview
 */
public class HtmlLoader {
	/**
	 * Bounds are compared before each step; starting from 100, increaseFont goes 120, 140 and so
	 * on up to 200, and then shows the max toast.
	 */
	private static final int MAXZOOMLEVEL = 200;
	private static final int MINZOOMLEVEL = 60;
	private WebView webView;
	private int resourceId;
	private Context context;
	
	/**
	 * Zoom support and the built-in controls are switched on at construction, so pinch zoom works
	 * before any content loads.
	 */
	public HtmlLoader(WebView w,int id,Context ctx)	{
		webView=w;
		resourceId=id;
		context=ctx;
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);	
	}
		
	/**
	 * Reads the shared static level, not a per-instance value, so every loader reports the same
	 * zoom.
	 */
	public int getCurrentZoomLevel()	{
		return ApplicationMain.sCurrentZoomLevel;
	}
	
	/**
	 * Stores the given value without comparing it to MAXZOOMLEVEL or MINZOOMLEVEL and applies it
	 * to this WebView.
	 */
	public void setCurrentZoomLevel(int zoomLevel)	{
		ApplicationMain.sCurrentZoomLevel=zoomLevel;
		webView.getSettings().setTextZoom(ApplicationMain.sCurrentZoomLevel);
	}
	
	public void increaseFont()	{
		if(ApplicationMain.sCurrentZoomLevel<MAXZOOMLEVEL)	{			
			ApplicationMain.sCurrentZoomLevel+=20;
			webView.getSettings().setTextZoom(ApplicationMain.sCurrentZoomLevel);
		}else	{
			// At or above the ceiling the level is left unchanged and only a short toast appears.
			Toast.makeText(context, context.getString(R.string.msg_zoom_level_max),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public void decreaseFont()	{
		// Example: level 80 steps down to 60; the next call finds 60 not above 60 and shows the
		// min toast.
		if(ApplicationMain.sCurrentZoomLevel>MINZOOMLEVEL)	{			
			ApplicationMain.sCurrentZoomLevel-=20;
			webView.getSettings().setTextZoom(ApplicationMain.sCurrentZoomLevel);
		}else	{			
			Toast.makeText(context, context.getString(R.string.msg_zoom_level_min),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same reading and loading as the instance loadHtml, but for any WebView and resource, with no
	 * HtmlLoader object needed.
	 */
	public static void loadHtml(WebView webView, int resourceId, Context ctx)	{
		//Getting Resources
		InputStream stream=ctx.getResources().openRawResource(resourceId);				
		BufferedReader reader=null;  
           		
		StringBuilder sb=new StringBuilder();
        try{
        	reader=new BufferedReader(new InputStreamReader(stream));   
			String line;  
			while((line=reader.readLine())!=null)  
			{
				// readLine drops line terminators, so each line gets its break back.
				sb.append(line).append('\n');
			}
			// Empty base and history URLs; the page is handed over as data with the text/html type
			// and UTF-8 encoding.
			webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8","");			
        }catch(Exception ex)	{
        	ex.printStackTrace();
        }finally	{
        	try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }		
	}
	
	/**
	 * Reads the resource given to the constructor with the platform default charset, since
	 * InputStreamReader is built without one, then shows the text.
	 */
	public void loadHtml()	{
		//Getting Resources
		InputStream stream=context.getResources().openRawResource(resourceId);				
		BufferedReader reader=null;  
           		
		StringBuilder sb=new StringBuilder();
        try{
        	reader=new BufferedReader(new InputStreamReader(stream));   
			String line;  
			while((line=reader.readLine())!=null)  
			{
				sb.append(line).append('\n');
			}
			webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8","");			
        }catch(Exception ex)	{
        	ex.printStackTrace();
        }finally	{
        	try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }		
	}
	
	
	/**
	 * Decrypts the whole raw resource in one doFinal call and shows the result; the resource must
	 * be DES/CBC ciphertext with PKCS5 padding made with this same key and IV.
	 */
	public void loadEncryptedHtml()	{
		String transformation="DES/CBC/PKCS5Padding";
		try	{
			//Initialization
			byte[] iv=new byte[]{(byte)0x0a,(byte)0x01,(byte)0x02,(byte)0x03,(byte)0x04,
					(byte)0x0b,(byte)0x0c,(byte)0x0d};
			byte[] keyBytes = new byte[] {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
					(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00}; 
			SecretKey key = new SecretKeySpec(keyBytes, "DES"); 
		//Setting Cipher
			Cipher c=Cipher.getInstance(transformation);
			// CBC with DES needs an 8-byte IV to match the cipher's block size, which the array
			// above has.
			IvParameterSpec ips=new IvParameterSpec(iv);
			c.init(Cipher.DECRYPT_MODE, key, ips);
		//Getting Resources
			AssetFileDescriptor fd=context.getResources().openRawResourceFd(resourceId);
			// The resource length sizes the buffer, so the whole ciphertext is held in memory at
			// once.
			int length=(int)fd.getLength();
			InputStream stream1=fd.createInputStream();
			BufferedInputStream is=new BufferedInputStream(stream1);
		//Reading Resources	
			byte[] readAllBytes=new byte[length];			
			is.read(readAllBytes,0,length);
			// doFinal removes the padding; input of the wrong length or with bad padding raises
			// IllegalBlockSizeException or BadPaddingException, which are caught below.
			byte[] decryptedBytes=c.doFinal(readAllBytes);
			// Built without a charset, so the bytes are decoded with the platform default.
			String decryptedString = new String(decryptedBytes);
			
			webView.loadDataWithBaseURL("", decryptedString, "text/html", "UTF-8","");
			try {
				stream1.close();
				fd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            			
		}catch(NoSuchAlgorithmException e)	{
			e.printStackTrace();
		}catch(NoSuchPaddingException e)	{
			e.printStackTrace();
		}catch(InvalidKeyException e)	{
			e.printStackTrace();
		}catch(InvalidAlgorithmParameterException e)	{
			e.printStackTrace();
		}catch(IOException e)	{
			e.printStackTrace();
		}catch(IllegalBlockSizeException e)	{
			e.printStackTrace();
		}catch(BadPaddingException e)	{
			e.printStackTrace();
		}
	}
}
