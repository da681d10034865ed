/*
 * Turns image bytes, read from a content URI or downloaded over HTTP, into a bitmap downsampled
 * toward a requested width and height. Both loaders read the whole source into a byte array and
 * pass it to getScaledBitmap. getScaledBitmap asks getScaledImageOptions for decode options and
 * then decodes once with them. Those options come from a first pass that reads only the image
 * bounds, followed by a choice of power-of-two sample size. encodeFilename separately flattens an
 * image URL into a single filename.
 */
package com.proyecto.android.commons.core.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Debug;
import android.util.Log;

import com.proyecto.android.commons.core.application.cache.impl.FilesystemCache;
import com.proyecto.android.commons.core.web.provider.AndroidWebServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public abstract class BitmapUtils {
	
	private static final Pattern REGEX = Pattern.compile("http://(.+?)\\.\\w\\w\\w$");
	private static final char OLD_CHAR = '/';
	private static final char NEW_CHAR = '_';
	private static final FilesystemCache FILESYSTEM_CACHE = new FilesystemCache();
	
	public static Bitmap getScaledImageFromUri(ContentResolver contentResolver, Uri imageUri, int width, int height) throws FileNotFoundException, IOException {
		
        InputStream imageInputStream = null; 
        try {
            imageInputStream = contentResolver.openInputStream(imageUri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            StreamUtils.copy(imageInputStream, byteArrayOutputStream);
            byte[] array = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return getScaledBitmap(array, width, height);
        } finally {
        	if (imageInputStream != null) {
        		imageInputStream.close();
        	}
        }
	}

	/**
	 * Downloads the whole body into memory using a 60-second socket timeout, then scales it like
	 * the URI overload.
	 */
	public static Bitmap getScaledImageFromUri(String url, int width, int height) throws Exception {

		Log.d("FilesystemCache", "Cache MISS - download: " + url);
		
		AndroidWebServiceProvider provider = new AndroidWebServiceProvider();        	
    	InputStream imageInputStream = provider.loadResource(url, 60000);
    	byte[] bytes = IOUtils.toByteArray(imageInputStream);

    	return getScaledBitmap(bytes, width, height);
	}

	public static Bitmap getScaledBitmap(byte[] imageBytes, int width, int height) throws FileNotFoundException, IOException {
	    Log.d("NativeHeap", "Native Free: " + Debug.getNativeHeapFreeSize() + " / " + Debug.getNativeHeapAllocatedSize() + " / " + Debug.getNativeHeapSize());
	    Log.v("LoadImage", "imageBytes: " + imageBytes.length);

	    BitmapFactory.Options bitmapOptions = getScaledImageOptions(imageBytes, width, height);
	    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bitmapOptions);
	}
	
	public static BitmapFactory.Options getScaledImageOptions(byte[] imageBytes, int width, int height) throws IOException {
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, onlyBoundsOptions);
       
   	
        // A bounds decode that fails leaves -1 here, so null options are returned and
        // getScaledBitmap then decodes with no sampling.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) { 
        	return null; 
        }

        double ratio = 0;
        // Scales along the dimension that is further from its target, and ties go to height.
        Boolean scaleByHeight = Math.abs(onlyBoundsOptions.outHeight - height) >= Math.abs(onlyBoundsOptions.outWidth - width);

        // Tiny images keep ratio 0 and so sample size 1; otherwise the integer division picks the
        // ratio, and a zero target on the chosen side throws ArithmeticException. For example,
        // 1600x1200 toward 400x300 has a width gap of 1200 against a height gap of 900, giving
        // 1600/400 = 4.
        if (onlyBoundsOptions.outHeight * onlyBoundsOptions.outWidth * 2 >= 1638) {
            ratio = (scaleByHeight) ? onlyBoundsOptions.outHeight / height : onlyBoundsOptions.outWidth / width;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inTempStorage = new byte[16 * 1024];
        bitmapOptions.inPurgeable = true;
		return bitmapOptions;
	}

	// Largest power of two not above the ratio, at least 1
	private static int getPowerOfTwoForSampleRatio(double ratio) {
        // For example, a ratio of 6.0 gives 4 and a ratio of 0 gives 0, which becomes 1.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) { return 1; } else { return k; }
    }
	
	private static String encodeFilename(String url) {
		Matcher matcher = REGEX.matcher(url);
		String filename = null;
		// When the URL is not of that form, a hash of the URL, possibly negative, becomes the
		// filename instead.
		if (matcher.matches() && matcher.groupCount() > 0) {
			String preUrl = matcher.group(1);
			filename = preUrl.replace(OLD_CHAR, NEW_CHAR);
		} else {
			filename = Integer.toString(url.hashCode()); 
		}
		return filename;
	}
}
