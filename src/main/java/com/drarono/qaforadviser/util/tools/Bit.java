/*
 * Image helpers for photo upload. GetBitmap turns a content Uri into a file path, reads the EXIF
 * rotation and decodes a subsampled copy. It then passes that copy to ScaleBitmap, which rotates
 * it upright and caps its longer side at PHOTO_MAX_PIX. GetFile compresses a bitmap to JPEG and
 * writes it through Byte2File into the app's cache directory, usually under one of the PHOTO_*
 * names. RotateBitmapByDegree rotates on its own and recycles its input when a new bitmap was
 * made.
 */
package com.drarono.qaforadviser.util.tools;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drarono.qaforadviser.ApplicationQaForAdviser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Bit {
	
	/**
	 * The longest side allowed after ScaleBitmap, in pixels. GetBitmap also uses it as the divisor
	 * for its subsample factor.
	 */
	private static final int PHOTO_MAX_PIX=1000;
	
	/**
	 * File names for GetFile in the cache directory. Writing again under the same name replaces
	 * the earlier file.
	 */
	public static final String PHOTO_SHARE="qaphotoshare.jpg";
	public static final String PHOTO_MODIFY_USER_AVATAR="qaphotouseravatar.jpg";
	public static final String PHOTO_CERTIFICATE="qaphotocertificate.jpg";
	public static final String PHOTO_ID="qaphotoid.jpg";
	
    public static byte[] Bitmap2BytesJPEG(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 of 100. JPEG keeps no alpha channel, so transparent pixels do not survive.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
}
    
/**
 * Errors are only printed, and the File is null when the write failed. An existing file of that
 * name is overwritten.
 */
public static File Byte2File(byte[] buf,String filePath, String fileName){  
	BufferedOutputStream bos = null;  
	FileOutputStream fos = null;  
	File file = null;  
	try{  
		File dir = new File(filePath);  
		// If the directory cannot be created, the FileOutputStream below throws, and the catch
		// makes the method return null.
		if(!dir.exists()){//判断文件目录是否存在  
		dir.mkdirs();  
		}  
		file = new File(filePath+File.separator+fileName);  
		fos = new FileOutputStream(file);  
		bos = new BufferedOutputStream(fos);  
		bos.write(buf);  
	}catch(Exception e){  
		e.printStackTrace();  
		file = null;
	}finally{  
		// The buffered stream is closed first so its buffer is flushed into fos. If that close
		// fails, the bytes may not have reached disk, so the file is reported as null.
		if(Judge.IsEffectiveCollection(bos)){  
			try{  
				bos.close();  
			}catch(IOException e){  
			    e.printStackTrace();
			    file = null;
			}  
		}if(Judge.IsEffectiveCollection(fos)){  
		     try{  
		              fos.close();  
		     }catch(IOException e){  
		              e.printStackTrace();
		     }  
		}  
	}  
	return file;  
}


public static Bitmap GetPicFromBytes(byte[] bytes,  
        BitmapFactory.Options opts) {  
    // Returns null when the bytes fail Judge.IsEffectiveCollection. opts is passed on only when it
    // passes the same check, and otherwise the default decode is used.
    if (Judge.IsEffectiveCollection(bytes))  
        return Judge.IsEffectiveCollection(opts) ? BitmapFactory.decodeByteArray(  
                bytes, 0, bytes.length, opts) : BitmapFactory.decodeByteArray(  
                bytes, 0, bytes.length);  
    return null;  
}

public static File GetFile(Bitmap bitmap,String filename)
{
	byte[] btemp=Bitmap2BytesJPEG(bitmap);
	// The cache directory comes from the application singleton, so GetFile works without an
	// Activity.
	String path=ApplicationQaForAdviser.getInstance().getCacheDir().getPath();
	return Bit.Byte2File(btemp, path, filename);
}

public static Bitmap GetBitmap(Uri uri,Activity activity)
{
	String path=getPath(uri, activity);
	int degree=GetBitmapDegree(path);
	BitmapFactory.Options opt_jugde=new BitmapFactory.Options();
	// The bounds pass fills only outWidth/outHeight. inSampleSize then keeps the longer side of the
	// second decode at PHOTO_MAX_PIX or more, and ScaleBitmap shrinks the rest.
	opt_jugde.inJustDecodeBounds=true;
	Bitmap bitmap=BitmapFactory.decodeFile(path, opt_jugde);
	// For example, a 4000x3000 photo gives 4000/1000 = 4 and decodes at 1000x750. A 1800-pixel
	// side gives 1, so the image is not subsampled.
	opt_jugde.inSampleSize=Math.max(1,Math.max(opt_jugde.outWidth,opt_jugde.outHeight)/PHOTO_MAX_PIX);
	opt_jugde.inJustDecodeBounds=false;
	bitmap=BitmapFactory.decodeFile(path, opt_jugde);
	return ScaleBitmap(bitmap,degree);
}

private static String getPath(Uri uri,Activity activity) {  
    String[] projection = { MediaStore.Images.Media.DATA };  
    // Reads the DATA column of the first row. That one path feeds both the EXIF read and both
    // decodeFile calls.
    Cursor cursor = activity.managedQuery(uri, projection, null, null, null);  
    int column_index = cursor  
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
    cursor.moveToFirst();  
    return cursor.getString(column_index);  
}

public static Bitmap ScaleBitmap(Bitmap bitmap,float degree)
{
	if(Judge.IsEffectiveCollection(bitmap))
	{
		Matrix m=new Matrix();
		// Rotation is done first, so the size checks below use the upright width and height.
		m.setRotate(degree);
		bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,true);
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		if(height>width&&height>PHOTO_MAX_PIX)
		{
			// For example, 1500x1000 rotated by 90 becomes 1000x1500. The scale is 1000/1500 ≈
			// 0.6667, which gives (int)666.67 = 666, so the result is 666x1000. A square image
			// above the limit takes the width branch.
			float sacle=PHOTO_MAX_PIX/((float)(height));
			bitmap=Bitmap.createScaledBitmap(bitmap,(int)(sacle*width), PHOTO_MAX_PIX, false);
		}else if(width>PHOTO_MAX_PIX)
		{
			float sacle=PHOTO_MAX_PIX/((float)(width));
			bitmap=Bitmap.createScaledBitmap(bitmap,PHOTO_MAX_PIX, (int)(sacle*height), false);
		}
		
	}
	return bitmap;
}

public static int GetBitmapDegree(String path)
{
	int degree=0;
	if(!TextUtils.isEmpty(path))
	{
		try {
			ExifInterface exifInterface=new ExifInterface(path);
			// Only the three rotation tags map to degrees. Flips, transposes, a missing tag or an
			// IOException all leave degree at 0.
			int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree=90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree=180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree=270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return degree;
}



/** 
 * 旋转图片 
 * @param bm 图片 
 * @param degree 角度 
 * @return Bitmap 
 */ 
public static Bitmap RotateBitmapByDegree(Bitmap bm,int degree) {  
    // 根据旋转角度，生成旋转矩阵 
    Bitmap returnBm=null;
    Matrix matrix = new Matrix();  
    matrix.postRotate(degree);  
    try {  
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片 
        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm .getHeight(), matrix, true);  
    } catch (OutOfMemoryError ex) {  
    }  	
    // After an OutOfMemoryError, returnBm is still null, and this check falls back to returning
    // bm.
    if(!Judge.IsEffectiveCollection(returnBm))returnBm=bm;
    // bm is recycled only when a different bitmap is returned, so a caller may keep using bm only
    // if it is the value returned.
    if (bm != returnBm) {  
        bm.recycle(); 
    }  
    return returnBm;  
}  
}
